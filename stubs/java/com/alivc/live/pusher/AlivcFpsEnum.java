package com.alivc.live.pusher;

/**
 * Stand-in for the Aliyun live pusher SDK (a camera and an encoder, served by no registry): the frame rates.
 */
public enum AlivcFpsEnum {
    FPS_8, FPS_10, FPS_12, FPS_15, FPS_20, FPS_25, FPS_30
}
