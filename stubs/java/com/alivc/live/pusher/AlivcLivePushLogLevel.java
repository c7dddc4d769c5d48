package com.alivc.live.pusher;

/**
 * Stand-in for the Aliyun live pusher SDK (a camera and an encoder, served by no registry): the log levels.
 */
public enum AlivcLivePushLogLevel {
    AlivcLivePushLogLevelAll, AlivcLivePushLogLevelError
}
