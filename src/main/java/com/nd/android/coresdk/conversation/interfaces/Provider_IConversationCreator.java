/*
 * Implements the service loader's IServiceProvider contract for IConversationCreator by returning
 * the implementation classes to register, CNFConversationCreator and GRPConversationCreator. It
 * hands back classes rather than instances.
 */
package com.nd.android.coresdk.conversation.interfaces;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

import nd.sdp.android.im.core.im.conversation.impl.conversationCreator.CNFConversationCreator;
import nd.sdp.android.im.core.im.conversation.impl.conversationCreator.GRPConversationCreator;

@Keep
public final class Provider_IConversationCreator implements IServiceProvider<IConversationCreator> {

    public Provider_IConversationCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends IConversationCreator>> provide() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries; a new
        // creator class has to be listed here.
        return Arrays.asList(
			CNFConversationCreator.class,
			GRPConversationCreator.class
        );
    }
}
