package com.nd.smartcan.frame.js;

import android.content.Context;
import android.content.Intent;

/**
 * The page's activity, seen from a JS module: starts an activity for a result and hands the
 * result to the set callback.
 */
public interface IActivityProxy {

    Context getContext();

    void startActivityForResult(Intent intent, int requestCode);

    void setActivityResultCallback(ActivityResultCallback callback);
}
