package com.nd.sdp.im.editwidget.pickerbar;

import android.content.Intent;

/**
 * A picker that starts a page for a result and takes that result back through the bar.
 */
public interface IActivityRelate {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
