/*
 * Recent-list entry for the file assistant conversation. It keeps base-class behavior but shows a
 * fixed localized name, displays and handles clicks on the avatar as an application agent using
 * the contact id, and opens the file assistant chat fragment.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;

/**
 * 功能描述： 文件助手会话
 */
public class FileAssistantRecentConversation extends BaseRecentConversation{

    public FileAssistantRecentConversation(@NonNull IConversation iConversation,
                                           @NonNull  String lastMsgContent) {
        super(iConversation, lastMsgContent);
    }

    @NonNull
    @Override
    public Observable<CharSequence> getName(Context context, int flags) {
        return Observable.just(context.getString(R.string.im_chat_file_assistant));
    }

    @Override
    public void showRealAvatar(ImageView avatarImg) {
        // Uses the same APP_AGENT entity type as the agent entries, so avatar lookup and click
        // handling go through the agent path.
        AvatarManger.instance.displayAvatar(MessageEntity.APP_AGENT, mContactId, avatarImg, true);
    }

    @Override
    public void clickAvatar(View view) {
        AvatarManger.instance.clickAvatar(MessageEntity.APP_AGENT, mContactId, view.getContext());
    }

    @Override
    public Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_FileAssistant.class;
    }
}
