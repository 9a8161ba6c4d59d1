package time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats a time in ms as digits only, so that it can stand in a file name. */
public final class TimeFormatter {
    public static String format(long millis) {
        // Uses the default time zone. Locale.US keeps the digits ASCII; the result is 14 digits
        // for four-digit years.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(millis));
    }
}
