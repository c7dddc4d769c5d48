/*
 * Supplies OnConnectStatusChangedListenerImpl as the only implementation class for
 * OnConnectStatusChangedListener through IServiceProvider; @Keep leaves the class intact under
 * shrinking.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.transportLayer.listenerImpl.OnConnectStatusChangedListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_OnConnectStatusChangedListener implements IServiceProvider<OnConnectStatusChangedListener> {
    public Provider_OnConnectStatusChangedListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends OnConnectStatusChangedListener>> provide() {
        // Returns the class, not an instance, so whatever reads this provider has to create the
        // listener object itself.
        return Arrays.asList(OnConnectStatusChangedListenerImpl.class);
    }
}
