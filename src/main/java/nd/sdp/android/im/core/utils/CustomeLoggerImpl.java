package nd.sdp.android.im.core.utils;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * The SDK's log, written through the app's logger.
 */
public class CustomeLoggerImpl implements LogUtils.CustomLogger {
    @Override
    public void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        Logger.d(tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
    }

    @Override
    public void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        Logger.e(tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
    }

    @Override
    public void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        Logger.i(tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
    }

    @Override
    public void v(String tag, String msg) {
        Logger.v(tag, msg);
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        Logger.v(tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
    }

    @Override
    public void w(String tag, String msg) {
        Logger.w(tag, msg);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        Logger.w(tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
    }

    @Override
    public void w(String tag, Throwable tr) {
        Logger.w(tag, android.util.Log.getStackTraceString(tr));
    }
}
