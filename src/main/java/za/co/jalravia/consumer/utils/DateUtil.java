package za.co.jalravia.consumer.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats: shown dates are "yyyy-MM-dd", server dates "yyyy-MM-dd'T'HH:mm:ss" (with or
 * without fraction and zone). Formatting null gives ""; parsing what does not parse gives null.
 */
public class DateUtil {
    private static final String DATE = "yyyy-MM-dd";
    /**
     * With no zone in the pattern, these strings are read and written in the device's time zone.
     */
    private static final String API = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * SimpleDateFormat.parse reads a leading part and ignores the rest. The shorter patterns
     * therefore come last; placed first, they would accept a full timestamp and drop its time or
     * zone.
     */
    private static final String[] API_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", API, DATE};

    private static String format(Date date, String pattern) {
        // A new format on each call because SimpleDateFormat is not thread-safe. Locale.US keeps
        // digits and month names the same on any device locale.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String format(Date date) {
        return format(date, DATE);
    }

    public static String format(Date date, boolean withTime) {
        return format(date, withTime ? "yyyy-MM-dd HH:mm" : DATE);
    }

    public static String getDateString(Date date) {
        return format(date, DATE);
    }

    public static String getTime(Date date) {
        return format(date, "HH:mm");
    }

    public static String formatDateToHHMM(Date date) {
        return format(date, "HH:mm");
    }

    public static String formatForReminders(Date date) {
        return format(date, "dd MMM yyyy");
    }

    public static String formatLocal(Date date) {
        return format(date, API);
    }

    public static String formatWSV1Format(Date date) {
        return format(date, API);
    }

    public static Date addDay(Date date, int days) {
        return add(date, Calendar.DAY_OF_YEAR, days);
    }

    public static Date addMonths(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    private static Date add(Date date, int field, int amount) {
        // Adds in the device's default time zone and calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /** A server timestamp. */
    public static Date convert(String value) {
        return parse(value);
    }

    /** A server date, the first of {@link #API_PATTERNS} that reads it. */
    public static Date parse(String value) {
        for (String pattern : API_PATTERNS) {
            Date date = parse(value, new SimpleDateFormat(pattern, Locale.US));
            if (date != null) return date;
        }
        return null;
    }

    public static Date parse(String value, SimpleDateFormat format) {
        // A null value gives null instead of an exception.
        if (value == null) return null;
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A picked date "yyyy-M-d", at the start of the day or, with endOfDay, at 23:59:59. */
    public static Date getDate(String value, boolean endOfDay) {
        // "M" and "d" accept one or two digits, so single-digit months and days parse.
        Date date = parse(value, new SimpleDateFormat("yyyy-M-d", Locale.US));
        if (date == null || !endOfDay) return date;
        // The next day's midnight minus 1000 ms gives 23:59:59 of the picked day.
        return new Date(addDay(date, 1).getTime() - 1000);
    }

    /** A date as {@link #format(Date)} shows it. */
    public static Date convertDisplayedDate(String value) throws ParseException {
        // Unlike parse, this throws ParseException, and it throws on null.
        return new SimpleDateFormat(DATE, Locale.US).parse(value);
    }

    /** How long ago the date was, e.g. "5 minutes ago, 10:30". */
    public static String getDateTimeDisplayDiff(Date date, Context context) {
        if (date == null) return "";
        // Shown to the minute. Dates older than a week appear as a date instead of "n days ago".
        return DateUtils.getRelativeDateTimeString(context, date.getTime(), DateUtils.MINUTE_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS, 0).toString();
    }
}
