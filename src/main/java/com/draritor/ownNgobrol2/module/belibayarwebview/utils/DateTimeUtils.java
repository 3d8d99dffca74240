/*
 * Date helpers built on Calendar and SimpleDateFormat, using the US locale and the default time
 * zone. They count days between dates, extract months and years, and format the current time. The
 * string-based methods parse first and then delegate to the Date-based ones, returning 0 when
 * parsing fails.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    static long dayDifferent = 0;

    /**
     * Subtracts epoch milliseconds and divides by 86,400,000 using integer division, so partial
     * days drop toward zero: 36 hours gives 1, and minus 36 hours gives -1.
     */
    public static long getDifferenceInTwoDate(Date start, Date end) {
        //milliseconds
        long different = end.getTime() - start.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        return elapsedDays;
    }

    /**
     * Returns Calendar.MONTH, which counts from 0, so January gives 0 and December gives 11.
     */
    public static int getMontVal(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int month = cal.get(Calendar.MONTH);
        return month;
    }

    public static int getYearVal(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        return year;
    }

    /**
     * Both strings must match yyyy-MM-dd, and each parses to midnight in the default time zone; if
     * either fails to parse, the result stays 0.
     */
    public static long getDifferenceInTwoDate(String dateStart, String dateEnd) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long dayDifference = 0;
        try {
            Date date1 = simpleDateFormat.parse(dateStart);
            Date date2 = simpleDateFormat.parse(dateEnd);
            dayDifference = DateTimeUtils.getDifferenceInTwoDate(date1, date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayDifference;
    }

    /**
     * Parses only the month digits and maps them through getMontVal, so "05" yields 4 and an
     * unparsable string yields 0.
     */
    public static int getMonth(String dateVal) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM", Locale.US);
        int monthVal = 0;
        try {
            Date dateMonthVal = simpleDateFormat.parse(dateVal);
            monthVal = DateTimeUtils.getMontVal(dateMonthVal);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return monthVal;
    }

    /**
     * Reads the year digits with the pattern yyyy; an unparsable string yields 0.
     */
    public static int getYear(String dateVal) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.US);
        int yearVal = 0;
        try {
            Date dateYearVal = simpleDateFormat.parse(dateVal);
            yearVal = DateTimeUtils.getYearVal(dateYearVal);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return yearVal;
    }

    //Get current date and time
    public static String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        // Gives day, month, four-digit year, then 24-hour hours, minutes and seconds with no
        // separators, 14 characters in all.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.US);
        String curentDate = simpleDateFormat.format(cal.getTime());
        return curentDate;

    }

    //Get the date four days before today
    public static String get5DaysBefore() throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        // Subtracting from DAY_OF_YEAR rolls back across month and year boundaries, so day 2 of a
        // month gives a date in the previous month.
        calendar.add(Calendar.DAY_OF_YEAR, -4);
        Date newDate = calendar.getTime();
        String date = simpleDateFormat.format(newDate);
        return date;
    }

    //Get current date
    public static String getCurrentDateYYYYMMDD() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        String date = simpleDateFormat.format(currentDate);
        return date;
    }

}
