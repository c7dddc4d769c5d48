package com.nd.sdp.ele.android.video.core.model;

/**
 * How an engine decodes: in software, or with the device's decoder.
 */
public enum HwAcceleration {
    HW_ACCELERATION_DISABLED,
    HW_ACCELERATION_AUTOMATIC,
    HW_ACCELERATION_DECODING,
    HW_ACCELERATION_FULL
}
