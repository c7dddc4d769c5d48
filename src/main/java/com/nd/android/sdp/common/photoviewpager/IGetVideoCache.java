package com.nd.android.sdp.common.photoviewpager;

public interface IGetVideoCache {
}
