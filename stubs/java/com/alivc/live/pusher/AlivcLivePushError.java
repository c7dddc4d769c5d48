package com.alivc.live.pusher;

/**
 * Stand-in for the Aliyun live pusher SDK (a camera and an encoder, served by no registry): its
 * errors, with their messages.
 */
public enum AlivcLivePushError {
    ALIVC_COMMON_INVALID_PARAM("invalid parameter"),
    ALIVC_PUSHER_ERROR_SDK_PUSH_START_FAILED("push start failed");

    private final String msg;

    AlivcLivePushError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
