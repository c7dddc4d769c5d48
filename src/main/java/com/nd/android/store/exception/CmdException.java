/*
 * Turns failures from the account and data layers into an exception that carries a message a user
 * can read. parse wraps any other exception in a CmdException whose message comes from
 * getDaoExceptionErrMsg. That method takes the status and extra error info from an
 * AccountException or a DaoException, maps the error code's prefix to a string resource name
 * looked up at run time, and falls back to a generic unknown-error text or a network-status text
 * from getMAFErrorMsg. Exceptions built by parse keep the original as their cause but carry no
 * status or ErrorCode.
 */
package com.nd.android.store.exception;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public class CmdException extends Exception {

    private static final String err_message = "诶，是不是网络有问题";
    private static final String err_message_408 = "诶，是不是网络有问题~";

    private Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;
    private ErrorCode mErrorCode;

    public Status getStatus() {
        return this.mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return this.mExtraErrorInfo;
    }

    public ErrorCode getErrorCode() {
        return this.mErrorCode;
    }

    /**
     * Gives -1 when no Status is attached, which is always the case for exceptions built by parse.
     */
    public int getHttpCode() {
        return this.mStatus == null?-1:this.mStatus.getCode();
    }

    public CmdException(String detailMessage, Status status, ExtraErrorInfo extraErrorInfo, ErrorCode errorCode) {
        super(detailMessage);
        this.mStatus = status;
        this.mExtraErrorInfo = extraErrorInfo;
        this.mErrorCode = errorCode;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The third argument is stored as the Status and the fourth as the extra error info, while
     * mErrorCode stays null.
     */
    private CmdException(String detailMessage, Exception cause, Status httpCode, ExtraErrorInfo exception) {
        super(detailMessage, cause);
        this.mStatus = httpCode;
        this.mExtraErrorInfo = exception;
    }

    /**
     * An existing CmdException is returned unchanged, so running parse twice never wraps it a
     * second time.
     */
    public static Exception parse(Context context, Exception e){
        if(!(e instanceof CmdException)){
            String message = getDaoExceptionErrMsg(context, e);
            e = new CmdException(message, e, null, null);
        }

        return e;
    }

    /**
     * Looks up the resource by name in the app's own package; it gives 0 for a null context or an
     * empty name, and getIdentifier also returns 0 when no such string exists.
     */
    private static int getStrIdByName(Context context, String name) {
        if(context != null && !TextUtils.isEmpty(name)) {
            return context.getResources().getIdentifier(name, "string", context.getPackageName());
        } else {
            return 0;
        }
    }

    public static String getDaoExceptionErrMsg(Context context, Exception e) {
        String errMsg = "";
        Status status = null;
        ExtraErrorInfo exception = null;
        // Only these two types expose a status and error info; for any other exception both stay
        // null and the final else branch applies.
        if(e instanceof AccountException) {
            status = ((AccountException)e).getStatus();
            exception = ((AccountException)e).getErrorInfo();
        } else if(e instanceof DaoException) {
            status = ((DaoException) e).getStatus();
            exception = ((DaoException) e).getExtraErrorInfo();
        }

        if(exception != null) {
            String mErrorCode = exception.getCode();
            // An error info whose code is empty leaves the message as the empty string, with no
            // fallback text.
            if(!TextUtils.isEmpty(mErrorCode)) {
                try {
                    mErrorCode = mErrorCode.trim();
                    int strID;
                    if(mErrorCode.startsWith("SHOP/")) {
                        // Example: SHOP/out_of_stock becomes the resource name SHOP_OUT_OF_STOCK.
                        // startsWith is case-sensitive, so only an upper-case prefix is matched.
                        strID = getStrIdByName(context, mErrorCode.replace("SHOP/", "SHOP_").toUpperCase());
                        if (0 != strID) {
                            errMsg = context.getString(strID);
                        } else {
                            errMsg = "";
                        }
                    } else if(mErrorCode.startsWith("WAF/")) {
                        strID = getStrIdByName(context, mErrorCode.replace("WAF/", "WAF_").toUpperCase());
                        if (0 != strID) {
                            errMsg = context.getString(strID);
                        } else {
                            errMsg = "";
                        }
                        // For WAF codes, getMAFErrorMsg can then replace the text that was looked
                        // up when the Status matches one of its connector cases.
                        errMsg = getMAFErrorMsg(context, status, errMsg);
                    } else if(mErrorCode.startsWith("INTERACTION/")) {
                        // INTERACTION and AFTERSALE codes map to names with a STORE_ prefix, e.g.
                        // INTERACTION/x becomes STORE_INTERACTION_X.
                        strID = getStrIdByName(context, mErrorCode.replace("INTERACTION/", "STORE_INTERACTION_").toUpperCase());
                        if (0 != strID) {
                            errMsg = context.getString(strID);
                        } else {
                            errMsg = "";
                        }
                    } else if(mErrorCode.startsWith("AFTERSALE/")) {
                        strID = getStrIdByName(context, mErrorCode.replace("AFTERSALE/", "STORE_AFTERSALE_").toUpperCase());
                        if (0 != strID) {
                            errMsg = context.getString(strID);
                        } else {
                            errMsg = "";
                        }
                    }

                    // Covers unknown prefixes and missing resources alike; the trimmed code is
                    // appended in its original case, e.g. the unknown-error text followed by
                    // :SHOP/abc.
                    if(TextUtils.isEmpty(errMsg)) {
                        errMsg = context.getString(R.string.shop_unknow_err)
                                + ":"+mErrorCode;
                    }
                } catch (Exception ex) {
                    // A runtime failure during the lookup gives the bare unknown-error text,
                    // without the code.
                    errMsg = context.getString(R.string.shop_unknow_err);
                }
            }
        } else {
            // With no extra error info, start from the unknown-error text, then let a recognised
            // connector Status replace it.
            errMsg = context.getString(R.string.shop_unknow_err);
            errMsg = getMAFErrorMsg(context, status, errMsg);
        }

        return errMsg;
    }

    /**
     * Compares the status code with four connector or interceptor statuses in turn and returns the
     * matching localised text; any other code, or a null Status, returns errMsg unchanged.
     */
    private static String getMAFErrorMsg(Context context, Status status, String errMsg) {
        if(status != null) {
            int listStrID = status.getCode();
            if (listStrID == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
                return context.getString(R.string.waf_status_network_connection_failed);
            }

            if (listStrID == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
                return context.getString(R.string.waf_status_network_connection_timeout);
            }

            if (listStrID == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
                return context.getString(R.string.waf_status_cancel_by_interceptor);
            }

            if (listStrID == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
                return context.getString(R.string.waf_status_unknown_error);
            }
        }
        return errMsg;
    }
}
