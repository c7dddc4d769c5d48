package com.nd.android.sdp.common.photoviewpager.callback;

import android.view.View;

public interface OnViewCreatedListenerV2 {

    void onViewCreated(View view);
}
