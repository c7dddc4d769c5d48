package com.nd.sdp.ele.android.video.plugins.network.core;

public enum NetworkType {
    TypeNone,
    TypeWifi,
    TypeMobile
}
