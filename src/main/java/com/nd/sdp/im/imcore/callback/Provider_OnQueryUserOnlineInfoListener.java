/*
 * Provider naming OnQueryUserOnlineInfoListenerImpl as the single OnQueryUserOnlineInfoListener
 * implementation through IServiceProvider; the @Keep annotation preserves it during shrinking.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.transportLayer.listenerImpl.OnQueryUserOnlineInfoListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_OnQueryUserOnlineInfoListener implements IServiceProvider<OnQueryUserOnlineInfoListener> {
    public Provider_OnQueryUserOnlineInfoListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends OnQueryUserOnlineInfoListener>> provide() {
        // A new fixed-size list holding one class is returned on every call.
        return Arrays.asList(OnQueryUserOnlineInfoListenerImpl.class);
    }
}
