package com.nd.sdp.ele.android.video.plugins.network.core;

public interface OnNetworkChangeListener {

    void onChange(NetworkType networkType);
}
