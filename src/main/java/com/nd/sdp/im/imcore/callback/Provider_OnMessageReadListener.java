/*
 * Lists two implementation classes for OnMessageReadListener, one from the IM SDK conversation
 * package and one from the transport-layer listeners; @Keep keeps this provider from being shrunk
 * away.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.transportLayer.listenerImpl.OnMessageReadListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

import nd.sdp.android.im.sdk.im.conversation.MessageReadListenerImpl;

@Keep
public final class Provider_OnMessageReadListener implements IServiceProvider<OnMessageReadListener> {
    public Provider_OnMessageReadListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends OnMessageReadListener>> provide() {
        // MessageReadListenerImpl comes first and OnMessageReadListenerImpl second, and the
        // returned list keeps that order.
        return Arrays.asList(MessageReadListenerImpl.class, OnMessageReadListenerImpl.class);
    }
}
