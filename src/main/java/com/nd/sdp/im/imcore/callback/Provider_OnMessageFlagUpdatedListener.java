/*
 * Names OnMessageFlagUpdatedListenerImpl as the only OnMessageFlagUpdatedListener implementation
 * through IServiceProvider; @Keep preserves the class during shrinking.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.transportLayer.listenerImpl.OnMessageFlagUpdatedListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_OnMessageFlagUpdatedListener implements IServiceProvider<OnMessageFlagUpdatedListener> {
    public Provider_OnMessageFlagUpdatedListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends OnMessageFlagUpdatedListener>> provide() {
        // The fixed-size list holds exactly one class, and a new list is built on every call.
        return Arrays.asList(OnMessageFlagUpdatedListenerImpl.class);
    }
}
