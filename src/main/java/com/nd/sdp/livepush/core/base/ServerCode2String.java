/*
 * Maps a failed request to a user-facing message from string resources, keyed by the server error
 * code carried inside a DaoException; any other throwable, or a code that matches none of the
 * checks, gets the generic push error text.
 */
package com.nd.sdp.livepush.core.base;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.frame.exception.DaoException;

public class ServerCode2String {

    private static final String HAS_END = "IMP/HAS_END";
    private static final String HAS_NO_WACTH = "IMP/HAS_NO_WACTH";
    private static final String HAS_NO_BROADCAST = "IMP/HAS_NO_BROADCAST";
    private static final String OUT_OF_TIME = "IMP/OUT_OF_TIME";
    private static final String UPDATE_NOT_ALLOWED = "IMP/UPDATE_NOT_ALLOWED";
    private static final String HAS_START = "IMP/HAS_START";
    private static final String HAS_ROLE = "IMP/HAS_ROLE";
    private static final String HAS_NO_ROLE = "IMP/HAS_NO_ROLE";
    private static final String HAS_NO_START = "IMP/HAS_NO_START";
    private static final String SJ = "IMP/SJ";

    public static String convert(Context context, Throwable throwable){
        // Without a context no resource can be read, so an empty string is returned.
        if (context == null) return "";
        if (throwable instanceof DaoException){
            // Only four of the declared codes are compared here; HAS_END and OUT_OF_TIME both
            // resolve to the same has_end message.
            String code = ((DaoException) throwable).getExtraErrorInfo().getCode();
            if (HAS_END.equals(code)){
                return context.getString(R.string.sl_push_error_has_end);
            }

            if (HAS_NO_WACTH.equals(code)){
                return context.getString(R.string.sl_push_error_has_no_watch);
            }

            if (HAS_NO_BROADCAST.equals(code)){
                return context.getString(R.string.sl_push_error_has_broadcast);
            }
            if (OUT_OF_TIME.equals(code)){
                return context.getString(R.string.sl_push_error_has_end);
            }
        }
        return context.getString(R.string.sl_push_error_push);
    }

}
