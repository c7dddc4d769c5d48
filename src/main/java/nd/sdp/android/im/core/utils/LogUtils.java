/*
 * Writes log lines keyed by the caller's class, method and line number instead of a
 * caller-supplied tag. Every log method first reads the caller frame and formats it as the key. It
 * then sends the message to the custom logger when one is installed, or to android.util.Log
 * otherwise. The custom logger is a single static slot shared by all threads and set through
 * setCustomLogger; printInvokeStack writes straight to Log.
 */
package nd.sdp.android.im.core.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    /**
     * While null, every log method falls back to android.util.Log; setting it back to null
     * restores that.
     */
    private static CustomLogger customLogger;
    public final static boolean allowWtf = true;

    private LogUtils() {}

    private static String formatStackTraceElement(StackTraceElement e) {
        String msg = "%s.%s(L:%d)";
        try {
            String clnamefull = e.getClassName();
            int index = clnamefull.lastIndexOf(".");
            String clname = clnamefull.substring(index + 1);
            msg = String.format(msg, clname, e.getMethodName(), e.getLineNumber());
            if (!TextUtils.isEmpty("")) {
                msg = ":" + msg;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return msg;
    }

    public static void setCustomLogger(CustomLogger customLogger) {
        LogUtils.customLogger = customLogger;
    }

    /**
     * Mirrors the Log levels; implementations receive the computed caller key as the tag argument.
     */
    public interface CustomLogger {
        void d(String tag, String msg);

        void d(String tag, String msg, Throwable tr);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable tr);

        void i(String tag, String msg);

        void i(String tag, String msg, Throwable tr);

        void v(String tag, String msg);

        void v(String tag, String msg, Throwable tr);

        void w(String tag, String msg);

        void w(String tag, String msg, Throwable tr);

        void w(String tag, Throwable tr);
    }

    public static void d(String msg) {
        // Each log method calls getCallerStackTraceElement directly, so the fixed frame index
        // there lands on the code that called the log method.
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.d(key, msg);
        } else {
            Log.d(key, msg);
        }

    }

    /**
     * With a custom logger the tag argument is dropped and only msg is passed. With Log the tag is
     * prefixed to msg with a space here and in w, but with a comma in e, i and v.
     */
    public static void d(String tag, String msg) {
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.d(key, msg);
        } else {
            Log.d(key, tag + " " + msg);
        }

    }

    public static void d(String msg, Throwable tr) {
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.d(key, msg, tr);
        } else {
            Log.d(key, msg, tr);
        }

    }

    public static void e(String msg) {
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.e(key,msg);
        } else {
            Log.e(key, msg);
        }

    }

    public static void e(String tag, String msg) {
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.e(key,msg);
        } else {
            Log.e(key, tag + "," + msg);
        }

    }

    public static void e(String msg, Throwable tr) {
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.e(key, msg,tr);
        } else {
            Log.e(key, msg, tr);
        }

    }

    public static void i(String msg) {
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.i(key,msg);
        } else {
            Log.i(key, msg);
        }
    }

    public static void i(String tag, String msg) {
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.i(key,msg);
        } else {
            Log.i(key, tag + "," + msg);
        }

    }

    public static void i(String msg, Throwable tr) {
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.i(key, msg,tr);
        } else {
            Log.i(key, msg, tr);
        }

    }

    public static void v(String msg) {
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.v(key,msg);
        } else {
            Log.v(key, msg);
        }

    }

    public static void v(String tag, String msg) {
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.v(key,msg);
        } else {
            Log.v(key, tag + "," + msg);
        }

    }

    public static void v(String msg, Throwable tr) {
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.v(key, msg,tr);
        } else {
            Log.v(key, msg,tr);
        }

    }

    public static void w(String msg) {
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.w(key,msg);
        } else {
            Log.w(key, msg);
        }

    }

    public static void w(String tag, String msg) {
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.w(key,msg);
        } else {
            Log.w(key, tag + " " + msg);
        }

    }

    public static void w(String msg, Throwable tr) {
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.w(key,msg,tr);
        } else {
            Log.w(key, msg, tr);
        }

    }

    /**
     * Only the throwable is passed on; no message text is added on either path.
     */
    public static void w(Throwable tr) {
        String key = formatStackTraceElement(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.w(key,tr);
        } else {
            Log.w(key, tr);
        }

    }

    // index 4 skips getStackTrace, this method, the log method and lands on its caller
    public static StackTraceElement getCallerStackTraceElement() {
        // Because the index is fixed, inserting another call between a public log method and this
        // one shifts the reported frame away from the real caller.
        return Thread.currentThread().getStackTrace()[4];
    }

    /**
     * Writes up to deep frames of the current stack to Log at warn level, bypassing any custom
     * logger; deep of zero or less, or larger than the stack, prints every frame. Frame 0 is
     * printInvokeStack itself, since the exception is created here.
     */
    public static void printInvokeStack(String tag, int deep) {
        final StringBuilder sb = new StringBuilder("");
        StackTraceElement[] stack = new Exception("hhhhhhhhhhhhhhhhhhh").getStackTrace();
        int len = deep;
        if (deep <= 0) {
            len = stack.length;
        } else if (stack.length < deep) {
            len = stack.length;
        }
        for (int i = 0; i < len; i++) {
            sb.append(" " + stack[i] + "\n");
        }
        Log.w(tag, sb.toString());
    }


}
