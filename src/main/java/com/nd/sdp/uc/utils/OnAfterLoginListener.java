package com.nd.sdp.uc.utils;

import android.content.Context;

/**
 * Runs once the steps after a login (completing the user's info, binding a mobile) are done.
 */
public interface OnAfterLoginListener {
    void onAfterLogin(Context context);
}
