package cn.solravia.qrcodecontacts.util;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    private static final ThreadLocalInstance CONTEXT = new ThreadLocalInstance();

    private DateUtils() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Calendar days from the second date to the first: 1 when the second date is yesterday.
     */
    public static long daysBetween(Date first, Date second) {
        return Math.round((noonOf(first) - noonOf(second)) / (24 * 60 * 60 * 1000d));
    }

    /**
     * Noon of the date's day; rounding the gap keeps a 23- or 25-hour day a whole day.
     */
    private static long noonOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String formatDate(Date date) {
        return ((ThreadContext) CONTEXT.get()).dateFormat.format(date);
    }

    public static String formatTime(Date date) {
        return ((ThreadContext) CONTEXT.get()).timeFormat.format(date);
    }
}
