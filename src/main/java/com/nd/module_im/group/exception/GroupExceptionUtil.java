package com.nd.module_im.group.exception;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.sdk.censor.result.CensorException;

/**
 * The message shown for a failed group call: the group server's error code (such as
 * "IMG/GROUP_NOT_FOUND") names a string resource ("IMG_GROUP_NOT_FOUND"); an error without a
 * known code shows the caller's default.
 */
public final class GroupExceptionUtil {

    private GroupExceptionUtil() {
    }

    public static String getExceptionMessage(Throwable e, int defaultResId) {
        return getExceptionMessage(e, context().getString(defaultResId));
    }

    public static String getExceptionMessage(Throwable e, String defaultMessage) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            ExtraErrorInfo info;
            if (t instanceof ResourceException) {
                info = ((ResourceException) t).getExtraErrorInfo();
            } else if (t instanceof DaoException) {
                info = ((DaoException) t).getExtraErrorInfo();
            } else {
                continue;
            }
            String message = info == null ? null : messageOfCode(info.getCode());
            return message == null ? defaultMessage : message;
        }
        return defaultMessage;
    }

    /** As {@link #getExceptionMessage(Throwable, int)}, but a censor refusal shows its own reason. */
    public static String getExceptionMessageIncludeCensorException(Throwable e, int defaultResId) {
        if (e instanceof CensorException && !TextUtils.isEmpty(e.getMessage())) {
            return e.getMessage();
        }
        return getExceptionMessage(e, defaultResId);
    }

    private static String messageOfCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        Context context = context();
        int id = context.getResources().getIdentifier(code.replace('/', '_'), "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    private static Context context() {
        return AppFactory.instance().getApplicationContext();
    }
}
