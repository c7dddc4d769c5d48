/*
 * Lists the GroupMessageReceiver, PspMessageReceiver and CNFMessageReceiver classes as
 * IMessageReceiver implementations through the service loader's IServiceProvider interface.
 */
package com.nd.android.coresdk.message.messageReceiver;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

import nd.sdp.android.im.core.im.imCore.messageReceiver.CNFMessageReceiver;
import nd.sdp.android.im.core.im.imCore.messageReceiver.GroupMessageReceiver;
import nd.sdp.android.im.sdk.psp.PspMessageReceiver;

@Keep
public final class Provider_IMessageReceiver implements IServiceProvider<IMessageReceiver> {

    public Provider_IMessageReceiver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends IMessageReceiver>> provide() {
        return Arrays.asList(
                GroupMessageReceiver.class,
                PspMessageReceiver.class,
                CNFMessageReceiver.class

        );
    }
}
