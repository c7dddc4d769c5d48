package com.nd.android.sdp.common.photoviewpager.callback;

import android.view.View;

public interface OnViewCreatedListener {

    void onViewCreated(View view);
}
