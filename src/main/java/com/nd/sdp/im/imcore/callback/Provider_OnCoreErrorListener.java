/*
 * Provider that names OnCoreErrorListenerImpl as the sole OnCoreErrorListener implementation; the
 * @Keep annotation protects the class from shrinking.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.transportLayer.listenerImpl.OnCoreErrorListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_OnCoreErrorListener implements IServiceProvider<OnCoreErrorListener> {
    public Provider_OnCoreErrorListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends OnCoreErrorListener>> provide() {
        // Builds a new one-element list on each call.
        return Arrays.asList(OnCoreErrorListenerImpl.class);
    }
}
