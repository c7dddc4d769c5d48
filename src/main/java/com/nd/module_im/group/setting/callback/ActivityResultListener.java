/*
 * Receives a forwarded Activity result: request code, result code and returned Intent.
 */
package com.nd.module_im.group.setting.callback;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
