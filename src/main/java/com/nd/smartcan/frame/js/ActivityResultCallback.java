package com.nd.smartcan.frame.js;

import android.content.Intent;

/**
 * Gets the result of an activity started through {@link IActivityProxy}.
 */
public interface ActivityResultCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
