/*
 * Names, through IServiceProvider, the implementation classes to supply for
 * MessageCompleteListener; the list holds only MessageCompleteListenerForPsp.
 */
package com.nd.android.coresdk.message.messageComplete;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.util.Arrays;
import java.util.Collection;

import nd.sdp.android.im.sdk.psp.MessageCompleteListenerForPsp;

/**
 *psp服务
 *
 */
@Keep
public final class Provider_MessageCompleteListener implements IServiceProvider<MessageCompleteListener>{

    @Override
    public Collection<Class<? extends MessageCompleteListener>> provide() {
        return Arrays.asList(MessageCompleteListenerForPsp.class);
    }
}
