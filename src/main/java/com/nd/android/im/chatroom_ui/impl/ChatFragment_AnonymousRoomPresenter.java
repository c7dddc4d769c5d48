/*
 * Presenter for the anonymous chat-room screen. It reuses the shared chat-room presenter and adds
 * a one-time tip asking the user to set a nickname or avatar, and it reports the anonymous-room
 * contact-cache type.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.support.annotation.Keep;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.im.chatroom_sdk.sdk.ChatRoomManagerFactory;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.IChatRoomManager;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.api.IAnonymousUserOperator;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.android.im.chatroom_ui.preference.RoomKeyUtils;
import com.nd.android.im.chatroom_ui.presenter.ChatRoomPresenter;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 匿名聊天室聊天界面P层
 */
@Keep
public class ChatFragment_AnonymousRoomPresenter extends ChatFragment_ChatRoomPresenter {
    /**
     * Prefix of the per-room preference key that records whether the first-entry tip has already
     * been decided.
     */
    public static final String KEY_IS_FIRST_ENTER = "isFirstEnter";

    //匿名聊天室操作者，通过工厂获取到的接口对象
    private final IChatRoomManager mOperator;

    public ChatFragment_AnonymousRoomPresenter(ChatRoomPresenter.View2 view, ChatRoomType roomType, MessageEntity entity) {
        super(view, roomType, entity);
        // Assigned only after the super constructor returns, so it is still null while the base
        // constructor runs onViewAttached.
        mOperator = ChatRoomManagerFactory.INSTANCE.getChatRoomManager(mChatRoomType);
    }

    @Override
    public void afterInitConversation() {
        super.afterInitConversation();
        // The current user's cached detail decides whether the nickname or avatar tip is needed.
        IChatUser user = mOperator.getCache().getMyDetail();
        showModifyTip(user);
    }

    /**
     * 当前用户是否是第一次进入聊天室，当前用户是否设置过昵称/头像
     *
     * @param user 当前用户
     */
    private void showModifyTip(IChatUser user) {
        // The cast assumes that the manager for this room type returns an anonymous user operator.
        boolean hasModify = ((IAnonymousUserOperator) mOperator.getChatRoomUserOperator()).isUserInfoSet(user);
        SharedPreferencesUtil util = new SharedPreferencesUtil(mViewCallback.getHostActivity(), "sp_chatroom");
        String key = KEY_IS_FIRST_ENTER + RoomKeyUtils.buildRoomKey(IMSDKGlobalVariable.getCurrentUri());
        // The flag defaults to true when the key is absent and is written false right after, so
        // the tip can show only on the first entry for this key. It also needs the user to have no
        // nickname or avatar set. For example, a first entry with nothing set shows it, and every
        // later entry hides it even if the info is still unset.
        boolean isFirstEnter = util.getBoolean(key, true);
        mViewCallback.initTipOperator(!hasModify && isFirstEnter);
        util.putBoolean(key, false);
    }

    @Override
    public ContactCacheType getContactCacheType() {
        return ContactCacheType.CHATROOM_ANONYMOUS;
    }

}
