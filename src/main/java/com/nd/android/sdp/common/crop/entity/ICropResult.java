package com.nd.android.sdp.common.crop.entity;

/**
 * What the crop page made: the cropped picture's file.
 */
public interface ICropResult {
    String getCropPath();
}
