package utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The message to show for a failed request: the server's error message when it sent one, else the
 * exception's own.
 */
public final class SocialErrorMsgHelper {

    private SocialErrorMsgHelper() {
    }

    /**
     * The server's message of the error, else the exception's message, else defaultMsg.
     */
    public static String getDaoErrorMsg(Context context, DaoException e, String defaultMsg) {
        if (e == null) {
            return defaultMsg;
        }
        ExtraErrorInfo info = e.getExtraErrorInfo();
        if (info != null && !TextUtils.isEmpty(info.getMessage())) {
            return info.getMessage();
        }
        return TextUtils.isEmpty(e.getMessage()) ? defaultMsg : e.getMessage();
    }

    public static void toastDaoErrorMsg(Context context, DaoException e) {
        SocialCommonToastUtil.display(context, getDaoErrorMsg(context, e, null));
    }
}
