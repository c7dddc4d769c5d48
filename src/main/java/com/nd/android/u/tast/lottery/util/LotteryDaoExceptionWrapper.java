/*
 * Turns a DaoException from a service call into a user-facing message and can show it as a short
 * toast. The server's error code is mapped by name to a string resource in the app package. Codes
 * ending in _OUT_OF_SERVICE use the exception's own message instead. A missing resource, or one
 * that exists but is empty, falls back to generic failure strings.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 统一服务器异常分析类。将错误码转化为客户化的提示。
 * 
 */
public class LotteryDaoExceptionWrapper {

    private DaoException daoException;

    public LotteryDaoExceptionWrapper(DaoException daoException) {
        this.daoException = daoException;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Any exception while building or showing the message is logged and swallowed, so callers
     * never see a failure from this method.
     */
    public void showErrorToast(Context context) {
        try {
            String msg = getErrorMessage(context);
            Log.d("@@","LotteryDaoExceptionWrapper.showMessageToast, msg=:" + msg);
            ToastUtil2.showShortToast(context, msg);
        } catch (Exception e) {
            Logger.e(LotteryDaoExceptionWrapper.class, e.getMessage());
        }
    }

    /**
     * 获取提示消息
     * 
     * @param ctx
     *            Context
     * @return 消息
     */
    public String getErrorMessage(Context ctx) {

        ExtraErrorInfo errInfo = daoException.getExtraErrorInfo();
        //错误信息要以当前语言提示
        if (errInfo == null) {
            // 服务未返回错误信息
            return ctx.getString(R.string.lot_unknown_error);
        } else {
            // Slashes become underscores to form a valid resource name, so code "A/B_C" is looked
            // up as string "A_B_C".
            String msgCode = errInfo.getCode().replace('/', '_');
            //服务器未正式发布
            if (isOutOfService(msgCode)) {
                //取服务器返回的消息
                return daoException.getMessage();
            }
            //客户自有的错误
            if (msgCode.startsWith("PACK_")) {
                // Codes starting with PACK_ get a LOT_ prefix and are upper-cased, so "PACK_x"
                // becomes "LOT_PACK_X". This step runs after the out-of-service check.
                msgCode = ("LOT_" + msgCode).toUpperCase();
            }
            int resId = ctx.getResources().getIdentifier(msgCode, "string", ctx.getPackageName());
            // getIdentifier returns 0 when no string of that name exists. The unknown-error text
            // is then followed by a colon and the code, so the code stays visible to the user.
            if (resId == 0) {
                return ctx.getString(R.string.lot_unknown_error) + ":" + msgCode;
            } else {
                try {
                    String msg = ctx.getResources().getString(resId);
                    // A resource that exists but is blank is replaced by the generic
                    // request-failed text.
                    if ((msg == null) || (msg.trim().length() == 0)) {
                        msg = ctx.getString(R.string.lot_request_failed);
                    }
                    return msg;

                } catch (Exception e) {
                    Log.w("ServerMsgParser", "msgcode: " + msgCode + ", resId: " + resId);
                    Logger.e(LotteryDaoExceptionWrapper.class, e.getMessage());
                    return ctx.getString(R.string.lot_request_failed);
                }
            }
        }
    }

    /**
     * 判断错误码是否服务器未发布错误码
     * 
     * @param msgCode
     *            错误码
     * @return 如果服务器错误码，返回true，否则，返回false
     */
    private boolean isOutOfService(String msgCode) {
        return ((msgCode != null) && msgCode.trim().endsWith("_OUT_OF_SERVICE"));
    }
}
