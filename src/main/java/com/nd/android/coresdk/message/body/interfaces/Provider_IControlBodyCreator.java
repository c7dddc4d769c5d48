/*
 * Lists the IControlBodyCreator implementations offered through the service provider interface,
 * and provide returns exactly two creator classes. The Keep annotation stops code shrinking from
 * removing the class.
 */
package com.nd.android.coresdk.message.body.interfaces;

import android.support.annotation.Keep;

import com.torsavio.chatroom.core.im.msgtype.LiveNetworkStatusBodyCreator;
import com.torsavio.chatroom.core.im.msgtype.LiveRewardControlBodyCreator;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
final public class Provider_IControlBodyCreator implements IServiceProvider<IControlBodyCreator> {

    public Provider_IControlBodyCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends IControlBodyCreator>> provide() {
        // The list holds classes, not instances, so creating each creator is left to whoever reads
        // the list.
        return Arrays.asList(LiveNetworkStatusBodyCreator.class, LiveRewardControlBodyCreator.class);
    }
}
