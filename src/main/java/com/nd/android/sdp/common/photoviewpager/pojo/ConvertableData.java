package com.nd.android.sdp.common.photoviewpager.pojo;

/**
 * A gallery page that can tell the viewer item it shows.
 */
public interface ConvertableData {

    Info convert();
}
