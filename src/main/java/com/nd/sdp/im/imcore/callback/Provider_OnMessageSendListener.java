/*
 * The provide method returns a one-element list holding OnMessageSendListenerImpl, and @Keep
 * prevents code shrinkers from removing or renaming this provider class.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.transportLayer.listenerImpl.OnMessageSendListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

/**
 * 提供消息发送回调接口的实现类
 */
@Keep
public final class Provider_OnMessageSendListener implements IServiceProvider<OnMessageSendListener> {
    public Provider_OnMessageSendListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends OnMessageSendListener>> provide() {
        // Arrays.asList yields a fixed-size list, so no further classes can be appended to it.
        return Arrays.asList(OnMessageSendListenerImpl.class);
    }
}
