/*
 * Declares OnLoginStatusChangedListenerImpl as the one implementation class of
 * OnLoginStatusChangedListener for the service loader, with @Keep so shrinking does not strip it.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.transportLayer.listenerImpl.OnLoginStatusChangedListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_OnLoginStatusChangedListener implements IServiceProvider<OnLoginStatusChangedListener> {
    public Provider_OnLoginStatusChangedListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends OnLoginStatusChangedListener>> provide() {
        // Returns a class object, so this provider creates no listener instance of its own.
        return Arrays.asList(OnLoginStatusChangedListenerImpl.class);
    }
}
