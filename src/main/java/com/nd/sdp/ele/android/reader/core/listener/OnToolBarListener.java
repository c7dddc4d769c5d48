package com.nd.sdp.ele.android.reader.core.listener;

public interface OnToolBarListener {

    void onToolBarStateChanged(boolean isVisible);

    void onToolBarActionStart();

    void onToolBarActionEnd();
}
