package com.nd.android.sdp.common.photoviewpager.callback;

import android.view.View;

import java.io.File;

public interface OnPictureLongClickListenerV2 {

    void onLongClick(View view, String url, File file);
}
