package com.nd.android.coresdk.message.interfaces;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.message.impl.IMMessage;

/** Decides whether a received message is kept (false: it is dropped). */
public interface IMessageFilter {
    boolean isValid(@NonNull IMMessage imMessage);
}
