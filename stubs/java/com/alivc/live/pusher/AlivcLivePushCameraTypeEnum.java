package com.alivc.live.pusher;

/**
 * Stand-in for the Aliyun live pusher SDK (a camera and an encoder, served by no registry): the cameras.
 */
public enum AlivcLivePushCameraTypeEnum {
    CAMERA_TYPE_BACK, CAMERA_TYPE_FRONT
}
