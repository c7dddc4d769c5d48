/*
 * Lists the IMessageProcessor implementations offered through the IServiceProvider interface, with
 * MessageReadStatusProcessor as the single entry; MessageDbOperator applies whichever processors
 * the loader yields to the messages it reads.
 */
package com.nd.android.coresdk.message.db;

import android.support.annotation.Keep;

import com.nd.android.coresdk.conversation.MessageReadStatusProcessor;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_IMessageProcessor implements IServiceProvider<IMessageProcessor> {

    public Provider_IMessageProcessor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends IMessageProcessor>> provide() {
        return Arrays.asList(
                MessageReadStatusProcessor.class);
    }

}
