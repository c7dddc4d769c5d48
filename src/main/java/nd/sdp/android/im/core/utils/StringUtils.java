/*
 * Static string helpers: parse numbers with a 0 fallback, test for digits-only or empty text,
 * render a Throwable's stack trace as text, and cut text to a maximum length. The methods keep no
 * state.
 */
package nd.sdp.android.im.core.utils;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 *
 */
public final class StringUtils {

    /**
     * Private, so the class is used only through its static methods.
     */
    private StringUtils() {
        super();
    }

    /**
     * 将String转换成long类型，在转换失败的时候返回0
     *
     * @param longValue
     * @return
     */
    public static long getLong(String longValue) {
        try {
            // Any parse failure, including null, extra characters or overflow such as
            // "9223372036854775808", lands in the catch and yields 0, so 0 cannot tell a failed
            // parse from "0".
            return Long.parseLong(longValue);
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * 将String转换成int类型，在转换失败的时候返回0
     *
     * @param intValue
     * @return
     */
    public static int getInt(String intValue) {
        try {
            return Integer.parseInt(intValue);
        } catch (Exception e) {
            return 0;
        }
    }


    public static boolean isNumeric(String mString) {
        if (TextUtils.isEmpty(mString)) {
            return false;
        }
        // The pattern accepts zero or more digits, but empty input was already rejected above, so
        // "123" passes while "-1", "1.5" and " 1" do not.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(mString).matches();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }


    /**
     * 从Throwable获取堆栈信息
     *
     * @param ex
     * @return
     */
    public static String getErrorInfoFromException(Throwable ex) {
        String errorInfoFromException = null;
        if (ex == null)
            return null;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            pw.close();
            errorInfoFromException = "\r\n" + sw.toString() + "\r\n";
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return errorInfoFromException;
    }

    public static String fitMaxLength(String text, int maxlength) {
        // Null or empty text is returned as is; otherwise "abcdef" with maxlength 4 gives "abcd".
        if (!TextUtils.isEmpty(text) && text.length() > maxlength) {
            return text.substring(0, maxlength);
        }
        return text;
    }

}
