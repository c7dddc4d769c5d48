package com.nd.sdp.im.imcore.callback;

import android.support.annotation.NonNull;

import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;

import java.util.List;

/**
 *   消息是否已读的回调接口（自己触发的已读，产生的未读，以及接受到的被人已读）。
 */
public interface OnMessageReadListener extends ICommonCallback {

    /**
     * 他人已读当前用户所产生的消息
     * @param readCursors ConvReadCursor 类型数组
     */
    void onMessageReadByPartner(@NonNull List<ConvReadCursor> readCursors);

    /**
     * 对别人的消息进行已读，或者接收到自己在其他端执行的已读操作
     * @param readCursors ConvReadCursor 类型数组
     */
    void onMessageReadBySelf(@NonNull List<ConvReadCursor> readCursors);

}
