/*
 * Implements IServiceProvider for OnConversationRemovedListener, returning
 * ConversationRemovedListenerImpl as the only listener class offered to the service loader.
 */
package com.nd.android.coresdk.conversation.interfaces;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

import nd.sdp.android.im.core.im.conversation.ConversationRemovedListenerImpl;

@Keep
public final class Provider_OnConversationRemovedListener implements IServiceProvider<OnConversationRemovedListener> {

    public Provider_OnConversationRemovedListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends OnConversationRemovedListener>> provide() {
        // The explicit type witness makes the single-element list match the declared return type
        // Class<? extends OnConversationRemovedListener>.
        return Arrays.<Class<? extends OnConversationRemovedListener>>asList(ConversationRemovedListenerImpl.class);
    }
}
