package com.draritor.ownNgobrol2.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.ParseException;
import java.util.Calendar;

/** The quiet-hours window NgobrolNotification and MyFirebaseMessagingService check. */
public class QuietHoursWindowTest {

    /** hh:mm:00 the given hours from now, as the notification code writes it (unpadded). */
    private static String at(int hoursFromNow) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hoursFromNow);
        return c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":00";
    }

    @Test
    public void nowIsQuietOnlyInsideTheWindowIncludingOneThatCrossesMidnight() throws ParseException {
        assertTrue(TimeUtils.isBetweenTwoTime(at(-1), at(1)));
        assertFalse(TimeUtils.isBetweenTwoTime(at(1), at(2)));
        assertFalse(TimeUtils.isBetweenTwoTime(at(-2), at(-1)));
        // windows whose end comes before their start run across midnight
        assertTrue(TimeUtils.isBetweenTwoTime(at(-1), at(-2)));
        assertFalse(TimeUtils.isBetweenTwoTime(at(1), at(-1)));
        // an empty window (the defaults 0:0 to 0:0) is never quiet
        assertFalse(TimeUtils.isBetweenTwoTime(at(0), at(0)));
    }

    @Test(expected = ParseException.class)
    public void aMalformedTimeIsRejected() throws ParseException {
        TimeUtils.isBetweenTwoTime("noon", "13:00:00");
    }
}
