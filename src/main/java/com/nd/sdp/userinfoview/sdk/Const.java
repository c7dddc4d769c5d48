package com.nd.sdp.userinfoview.sdk;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants of the user info view SDK.
 */
public final class Const {
    /** Items handed to the views are new to them, or the same as those they show. */
    public static final int DATA_CALLBACK_STATUS_CHANGED = 0;
    public static final int DATA_CALLBACK_STATUS_UNCHANGED = 1;

    /** A uid's data in a request: none held, expired, valid, or to refresh whatever is held. */
    public static final int DATA_STATUS_NONE = 0;
    public static final int DATA_STATUS_EXPIRED = 1;
    public static final int DATA_STATUS_VALID = 2;
    public static final int DATA_STATUS_REFRESH = 3;

    @IntDef({DATA_CALLBACK_STATUS_CHANGED, DATA_CALLBACK_STATUS_UNCHANGED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataCallbackStatusEnum {
    }

    private Const() {
    }
}
