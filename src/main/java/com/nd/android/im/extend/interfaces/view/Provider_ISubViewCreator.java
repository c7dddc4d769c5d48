/*
 * Hands the service loader the ISubViewCreator classes bundled in this build, which here is only
 * the bless-message bubble creator.
 */
package com.nd.android.im.extend.interfaces.view;

import android.support.annotation.Keep;

import com.nd.module_bless_msg_plugin.sdk.msg.inject_view.bubble.BlessBubbleViewCreator;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_ISubViewCreator implements IServiceProvider<ISubViewCreator> {
    public Provider_ISubViewCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends ISubViewCreator>> provide() {
        // A fixed-size single-element list; another creator is registered by appending its class
        // to this call.
        return Arrays.asList(
                BlessBubbleViewCreator.class
        );
    }
}
