package nd.sdp.elearning.studytasks.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The task pages' times: "2026-12-20 09:30" in this device's time zone.
 */
public class TimeFormat {
    private static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    public static String formatToYmdhm(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /** A time as the server gives it (ISO 8601 with an offset); the text itself if it is not one. */
    public static String formatToYmdhm(String serverTime) {
        if (serverTime == null) {
            return "";
        }
        try {
            return formatToYmdhm(new SimpleDateFormat(SERVER_FORMAT, Locale.ROOT).parse(serverTime));
        } catch (ParseException e) {
            return serverTime;
        }
    }
}
