package com.nd.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * The main container's permission result: a refusal sends the user to the app's settings page,
 * whose return (request code 2323) asks for the permission again.
 */
public class OnDefaultRequestListener implements OnPermissionResultListener {

    private static final String TAG = "OnDefaultRequestListener";

    static final int REQUEST_CODE_SETTINGS = 2323;

    private final Context mContext;

    public OnDefaultRequestListener(Context context) {
        mContext = context;
    }

    @Override
    public void onSuccess() {
        Logger.d(TAG, "permission granted");
    }

    @Override
    public void onFail() {
        Logger.w(TAG, "permission refused, opening the app settings");
        if (mContext instanceof Activity) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mContext.getPackageName(), null));
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_SETTINGS);
        }
    }
}
