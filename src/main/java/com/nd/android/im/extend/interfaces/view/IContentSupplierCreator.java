package com.nd.android.im.extend.interfaces.view;

import android.support.annotation.NonNull;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Among creators that accept a message, the one with the highest getPriority value is meant to
 * supply its content.
 */
public interface IContentSupplierCreator {
    /**
     * 获取优先级
     * @return 数字越大，优先级越高
     */
    int getPriority();

    /**
     * 是否合法
     * @param message IMMessage
     * @return 是否合法
     */
    boolean isValid(@NonNull ISDPMessage message);

    /**
     * 创建结果
     * @return 结果
     */
    @NonNull
    IContentSupplier create();
}
