/*
 * Receives push-time failures as a BaseError, whose getCode carries the numeric code.
 */
package com.nd.sdp.livepush.common.core.event;

import com.nd.sdp.livepush.common.execption.BaseError;

/**
 * Object: OnLivePushErrorListener
 * Description:视频直播的推送过程中，如流断开，无网络，rmpt服务挂掉异常回调
 */

public interface OnLivePushErrorListener {

    void onError (BaseError e);

}
