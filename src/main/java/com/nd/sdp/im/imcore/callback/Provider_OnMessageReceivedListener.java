/*
 * Offers OnMessageReceivedListenerImpl as the only implementation class for
 * OnMessageReceivedListener under the IServiceProvider contract; the class is annotated @Keep
 * against shrinking.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.transportLayer.listenerImpl.OnMessageReceivedListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_OnMessageReceivedListener implements IServiceProvider<OnMessageReceivedListener> {
    public Provider_OnMessageReceivedListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends OnMessageReceivedListener>> provide() {
        // Only the class is handed out; any instance has to be created by the code that reads this
        // provider.
        return Arrays.asList(OnMessageReceivedListenerImpl.class);
    }
}
