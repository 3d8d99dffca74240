/*
 * Formats message timestamps for the recent-chat list and the chat room by comparing the send
 * time's calendar fields with the current date, and checks whether the current clock time lies
 * inside a daily window. Both formatters take epoch milliseconds as a string plus a preformatted
 * time of day, and return null when parsing fails.
 */
package com.draritor.ownNgobrol2.model;

import android.util.Log;

import com.draritor.ownNgobrol2.config.Key;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final String TAG = TimeUtils.class.getSimpleName();

    /**
     * Same-day or future messages show normalFormatTime, a message from the previous day of the
     * same month shows "Yesterday", and anything older is formatted with Key.DCF2.
     */
    public static String getStringTimeForRecentChat(String time, String normalFormatTime) {
        String result = null;

        try {
            // The string must be epoch milliseconds; any other text throws NumberFormatException,
            // which the catch turns into null.
            Date dateSent = new Date(Long.parseLong(time));
            Date dateNow = new Date();
            Calendar dateSentCal = Calendar.getInstance();
            dateSentCal.setTime(dateSent);
            int year = dateSentCal.get(Calendar.YEAR);
            int month = dateSentCal.get(Calendar.MONTH);
            int day = dateSentCal.get(Calendar.DATE);

            Calendar dateNowCal = Calendar.getInstance();
            dateNowCal.setTime(dateNow);
            int year2 = dateNowCal.get(Calendar.YEAR);
            int month2 = dateNowCal.get(Calendar.MONTH);
            int day2 = dateNowCal.get(Calendar.DATE);

            // Months come from Calendar and are 0-based, so January is logged as 0.
            Log.d("LogX ListChatADP", "time sent : " + day + "-" + month + "-" + year + " | time now : " + day2 + "-" + month2 + "-" + year2);

            // Negative means the message was sent before now.
            int diffDate = dateSent.compareTo(dateNow);
            if (diffDate < 0) {
                if ((year == year2)) {
                    if (month == month2) {
                        if (day == day2) {
                            result = normalFormatTime;
                        } else {
                            // Only compares days inside one month, so a message sent on the 31st
                            // and read on the 1st of the next month gets a formatted date, not
                            // "Yesterday".
                            if ((day2 - day) == 1) {
                                result = "Yesterday";
                            } else {
                                result = Key.DCF2.format(dateSent);
                            }
                        }
                    } else {
                        result = Key.DCF2.format((dateSent));
                    }
                } else {
                    result = Key.DCF2.format((dateSent));
                }
            } else if (diffDate == 0) {
                // Equal or later times, which clock skew can produce, fall back to the given time
                // of day.
                result = normalFormatTime;
            } else {
                result = normalFormatTime;
            }

        }catch (Exception e){
            result = null;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds the date label for chat room headers: "Today", "Yesterday", or a Key.DCF formatted
     * date, with normalFormatTime only for send times later than now.
     */
    public static String getStringTimeForChatroom(String time, String normalFormatTime) {
        String result = null;

        try {
            Date dateSent = new Date(Long.parseLong(time));
            Date dateNow = new Date();
            Calendar dateSentCal = Calendar.getInstance();
            dateSentCal.setTime(dateSent);
            int year = dateSentCal.get(Calendar.YEAR);
            int month = dateSentCal.get(Calendar.MONTH);
            int day = dateSentCal.get(Calendar.DATE);

            Calendar dateNowCal = Calendar.getInstance();
            dateNowCal.setTime(dateNow);
            int year2 = dateNowCal.get(Calendar.YEAR);
            int month2 = dateNowCal.get(Calendar.MONTH);
            int day2 = dateNowCal.get(Calendar.DATE);

            Log.d("LogX ListChatADP", "time sent : " + day + "-" + month + "-" + year + " | time now : " + day2 + "-" + month2 + "-" + year2);

            int diffDate = dateSent.compareTo(dateNow);
            if (diffDate < 0) {
                if ((year == year2)) {
                    if (month == month2) {
                        if (day == day2) {
                            result = "Today";
                        } else {
                            if ((day2 - day) == 1) {
                                result = "Yesterday";
                            } else {
                                result = Key.DCF.format(dateSent);
                            }
                        }
                    } else {
                        result = Key.DCF.format((dateSent));
                    }
                } else {
                    result = Key.DCF.format((dateSent));
                }
            } else if (diffDate == 0) {
                // A send time equal to now to the millisecond counts as today.
                result = "Today";
            } else {
                // A send time ahead of the device clock shows the given time of day instead of a
                // date label.
                result = normalFormatTime;
            }

        }catch (Exception e){
            result = null;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Whether the current time lies from start (included) to end (excluded), across midnight when
     * end is before start. Throws ParseException when either argument does not match HH:mm:ss.
     */
    public static boolean isBetweenTwoTime(String stringStartTime, String stringEndTime) throws ParseException {
        String pattern = "HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);

        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.DATE, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.DATE, 1);

        // Parsing a bare HH:mm:ss places the time on 1 January 1970 in the default time zone, so
        // start, end and now all share day 1.
        startDate.setTime(sdf.parse(stringStartTime));
        endDate.setTime(sdf.parse(stringEndTime));

        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // Seconds are dropped, so at 09:05:47 the check uses 09:05:00; the unpadded "9:5:00" still
        // parses because numeric fields accept fewer digits.
        String nowStringTime = hour +":"+ minute +":00";
        now.setTime(sdf.parse(nowStringTime));

        // An overnight window such as 22:00:00 to 06:00:00 moves its end to day 2, making the
        // window 22:00 on day 1 to 06:00 on day 2; equal start and end do not move, so that window
        // never matches.
        if (endDate.before(startDate)) {
            endDate.set(Calendar.DATE, 2);
        }

        // In an overnight window a time before the start is treated as after midnight and moved to
        // day 2, so 02:00 becomes day 2 02:00 and lies inside 22:00 to 06:00.
        if (now.before(startDate)) {
            if (endDate.get(Calendar.DATE) != 1) {
                now.set(Calendar.DATE, 2 );
                if (now.after(endDate)) {

                }
            }
        }

        // Start is inclusive and end exclusive: for 08:00:00 to 17:00:00, 08:00 gives true and
        // 17:00 gives false.
        return !now.before(startDate) && now.before(endDate);
    }
}
