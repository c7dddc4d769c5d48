/*
 * Converts between epoch milliseconds and the server's time string (date, time with milliseconds
 * and numeric zone offset), using the same TIME_FORMAT pattern in both directions.
 */
package nd.sdp.android.im.contact.group.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 关于群组相关时间的工具类
 */
public class GroupTimeUtils {
    public static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static final String MAX_DEAD_TIME = "2222-01-01T00:00:00.000+0800";
    /**
     * 将毫秒数转换为Psp接口规定的服务器时间字符串
     * @param millis 毫秒数
     * @return 转换后的服务器时间字符串
     */
    public static String getServerTimeString(long millis) {
        // Any negative value, not just -1, maps to the fixed MAX_DEAD_TIME string instead of being
        // formatted.
        if(millis <= -1){
            return MAX_DEAD_TIME;
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());

        return format.format(new Date(millis));
    }
    /**
     * 将Psp接口的服务器时间字符串转换为毫秒数
     * @param serverTime 服务器时间字符串
     * @return 转换后的毫秒数
     */
    public static long getTimeByServerString(String serverTime) {
        // Stays 0 for null, empty or unparseable input, so callers cannot tell those cases apart
        // from the epoch itself.
        long time = 0;
        if (!TextUtils.isEmpty(serverTime)) {
            SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
            try {
                time = format.parse(serverTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }
}
