package com.alivc.live.pusher;

/**
 * Stand-in for the Aliyun live pusher SDK (a camera and an encoder, served by no registry): told
 * of the pusher's errors.
 */
public interface AlivcLivePushErrorListener {
    void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error);

    void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error);
}
