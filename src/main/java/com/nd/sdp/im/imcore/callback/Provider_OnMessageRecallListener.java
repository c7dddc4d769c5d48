/*
 * Provider that reports OnMessageRecallListenerImpl as the single OnMessageRecallListener
 * implementation; @Keep stops shrinkers from removing or renaming it.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.transportLayer.listenerImpl.OnMessageRecallListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_OnMessageRecallListener implements IServiceProvider<OnMessageRecallListener> {
    public Provider_OnMessageRecallListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends OnMessageRecallListener>> provide() {
        // A new one-element fixed-size list is created on each call.
        return Arrays.asList(OnMessageRecallListenerImpl.class);
    }
}
