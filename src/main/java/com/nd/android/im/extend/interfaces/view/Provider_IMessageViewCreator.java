/*
 * Hands the service loader the IMessageViewCreator classes bundled in this build, which here is
 * only the rich-tip view creator.
 */
package com.nd.android.im.extend.interfaces.view;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.im.message_ext.rich_tip.RichTipMessageViewCreator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_IMessageViewCreator implements IServiceProvider<IMessageViewCreator> {
    public Provider_IMessageViewCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends IMessageViewCreator>> provide() {
        // A fixed-size single-element list; another creator is registered by appending its class
        // to this call.
        return Arrays.asList(
                RichTipMessageViewCreator.class
        );
    }
}
