/*
 * Turns failures into user-facing text for the cloud album screens. getExceptionMessage tries
 * three sources in turn: the album error-code table in getDisplayMessage when the throwable is a
 * ResourceException, then ContentServiceExceptionUtils.getDisplayMessage, then the caller's
 * default string resource. Each step runs only while the message is still null, so
 * getDisplayMessage returning null for anything it cannot map is what lets the chain fall through.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.contentService.utils.ContentServiceExceptionUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

public class ExceptionUtils {
    private ExceptionUtils() {
    }

    /**
     * Reads the code string from the exception's extra error info and maps each known IMALBUM/
     * code to its string resource; for example "IMALBUM/PHOTO_NOT_FOUND" yields
     * cloudalbum_code_photo_not_found, while an unlisted code yields null.
     */
    public static String getDisplayMessage(Context context, ResourceException error) {
        String msg = null;
        // These checks must come before the switch, since switching on a null String throws
        // NullPointerException; an empty code is treated the same as a missing one.
        if (error == null || error.getExtraErrorInfo() == null || TextUtils.isEmpty(error.getExtraErrorInfo().getCode())) {
            return msg;
        }

        switch (error.getExtraErrorInfo().getCode()) {
            case "IMALBUM/INVALID_ARGUMENT":
                msg = context.getString(R.string.cloudalbum_code_invalid_argument);
                break;
            case "IMALBUM/INVALID_DENTRY":
                msg = context.getString(R.string.cloudalbum_code_invalid_dentry);
                break;
            case "IMALBUM/INVALID_OWNER":
                msg = context.getString(R.string.cloudalbum_code_invalid_owner);
                break;
            case "IMALBUM/OWNER_DENIED":
                msg = context.getString(R.string.cloudalbum_code_owner_denied);
                break;
            case "IMALBUM/ALBUM_NOT_FOUND":
                msg = context.getString(R.string.cloudalbum_code_album_not_found);
                break;
            case "IMALBUM/ALBUM_EXISTED":
                msg = context.getString(R.string.cloudalbum_code_album_existed);
                break;
            case "IMALBUM/ALBUM_NOT_EMPTY":
                msg = context.getString(R.string.cloudalbum_code_album_not_empty);
                break;
            case "IMALBUM/ALBUM_READ_ONLY":
                msg = context.getString(R.string.cloudalbum_code_album_read_only);
                break;
            case "IMALBUM/PHOTO_NOT_FOUND":
                msg = context.getString(R.string.cloudalbum_code_photo_not_found);
                break;
            case "IMALBUM/PHOTO_EXISTED":
                msg = context.getString(R.string.cloudalbum_code_photo_existed);
                break;
            case "IMALBUM/PHOTO_READ_ONLY":
                msg = context.getString(R.string.cloudalbum_code_photo_read_only);
                break;
            case "IMALBUM/TEMPLATE_ALBUM_EXISTED":
                msg = context.getString(R.string.cloudalbum_code_template_album_existed);
                break;
            case "IMALBUM/TEMPLATE_ALBUM_NOT_FOUND":
                msg = context.getString(R.string.cloudalbum_code_template_album_not_found);
                break;
            case "IMALBUM/ORG_APP_EXISTED":
                msg = context.getString(R.string.cloudalbum_code_org_app_existed);
                break;
            case "IMALBUM/ORG_APP_NOT_FOUND":
                msg = context.getString(R.string.cloudalbum_code_org_app_not_found);
                break;
            case "IMALBUM/ORG_APP_ACCESS_DENIED":
                msg = context.getString(R.string.cloudalbum_code_org_app_access_denied);
                break;
            case "IMALBUM/PILOT_ALBUM_NOT_FOUND":
                msg = context.getString(R.string.cloudalbum_code_pilot_album_not_found);
                break;
            case "IMALBUM/PILOT_BANNER_NOT_FOUND":
                msg = context.getString(R.string.cloudalbum_code_pilot_banner_not_found);
                break;
            default:
                break;
        }

        return msg;
    }

    public static String getExceptionMessage(Throwable e, @StringRes int defaultResId) {
        String msg = null;
        // The application context comes from AppFactory, so callers need not pass one;
        // getDisplayMessage uses it without a null check.
        Context context = AppFactory.instance().getApplicationContext();
        if (e instanceof ResourceException) {
            msg = getDisplayMessage(context, (ResourceException) e);
        }
        if (msg == null) {
            // Any exception thrown by the content-service lookup is swallowed and treated like a
            // null result, so the default message still applies.
            try {
                msg = ContentServiceExceptionUtils.getDisplayMessage(context, e);
            } catch (Exception ex) {
                // IGNORE
            }
        }
        // Last resort: defaultResId must name a real string resource, otherwise getString throws
        // Resources.NotFoundException.
        if (msg == null) {
            msg = context.getString(defaultResId);
        }
        return msg;
    }
}
