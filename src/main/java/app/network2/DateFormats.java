/*
 * Formats and parses dates in the default locale and time zone. It also copies either the date
 * fields or the time-of-day fields from an epoch-millisecond value into an existing Calendar.
 * parseDate returns null when the text does not match the pattern.
 */
package app.network2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormats {
    public static String formatDate(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(date);
    }

    /**
     * Only hour and minute are copied; the receiver keeps its date, seconds and milliseconds.
     */
    public static void setTimeOfDay(Calendar receiver, long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        receiver.set(Calendar.HOUR_OF_DAY, hourOfDay);
        receiver.set(Calendar.MINUTE, minute);
    }

    public static String formatDefaultDate(Calendar calendar) {
        DateFormat df = SimpleDateFormat.getDateInstance();
        return df.format(calendar.getTime());
    }

    public static String formatTime(Calendar calendar, boolean seconds) {
        DateFormat df = SimpleDateFormat.getTimeInstance();

        String time =  df.format(calendar.getTime());
        if (!seconds) {
            // Cuts the seconds: "3:45:12 PM" becomes "3:45 PM" and "15:45:12" becomes "15:45".
            // This assumes the seconds follow the last colon. The AM/PM marker may follow a space
            // or a narrow no-break space.
            int sec = time.lastIndexOf(":");
            // Index of the separator before an AM/PM marker, or -1 when neither kind of space
            // occurs, as in 24-hour output.
            int noon = Math.max(time.lastIndexOf(" "), time.lastIndexOf("\u202F"));
            // With no colon nothing is cut, and the formatted text comes back whole.
            if (sec > 0) {
                if (noon > sec) {
                    return String.format("%s%s", time.substring(0, sec), time.substring(noon));
                } else {
                    time = time.substring(0, sec);
                }
            }
        }

        return time;
    }

    public static Date parseDate(String pattern, String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Copies year, month and day only; the receiver's time-of-day fields stay as they were.
     */
    public static void setDate(Calendar receiver, long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        receiver.set(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }




}
