/*
 * Implementations register a control message body by pairing a non-null control type string with
 * the non-null ControlBody subclass used for that type.
 */
package com.nd.android.coresdk.message.body.interfaces;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;

/**
 * 注册控制消息Body
 */
public interface IControlBodyCreator {
    @NonNull
    String getControlType();

    @NonNull
    Class<? extends ControlBody> getControlBodyClass();
}
