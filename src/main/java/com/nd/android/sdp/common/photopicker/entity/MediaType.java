package com.nd.android.sdp.common.photopicker.entity;

public enum MediaType {
    IMAGE,
    VIDEO
}
