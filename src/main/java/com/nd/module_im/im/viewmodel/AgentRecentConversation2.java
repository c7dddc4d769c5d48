package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.agent.fragment.ChatFragment_System;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.fragment.ChatFragment;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import rx.Observable;

/**
 * A conversation with an app agent (an application's account): its name from the agents' cache,
 * shown in the system chat page.
 */
public class AgentRecentConversation2 extends BaseRecentConversation {
    public AgentRecentConversation2(@NonNull IConversation conversation, @NonNull String contactId) {
        super(conversation, contactId);
    }

    @NonNull
    @Override
    public Observable<CharSequence> getRealName(Context context, boolean untilResolved) {
        ContactCacheManagerProxy names = ContactCacheManagerProxy.getInstance();
        return untilResolved ? names.getDisplayName(ContactCacheType.AGENT, mContactId)
                : names.getDisplayNameExceptKey(ContactCacheType.AGENT, mContactId);
    }

    @Override
    public void showRealAvatar(ImageView imageView) {
        AvatarManger.instance.displayAvatar(MessageEntity.APP_AGENT, mContactId, imageView, true);
    }

    @Override
    public void clickAvatar(View view) {
        AvatarManger.instance.clickAvatar(MessageEntity.APP_AGENT, mContactId, view.getContext());
    }

    @Override
    public Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_System.class;
    }
}
