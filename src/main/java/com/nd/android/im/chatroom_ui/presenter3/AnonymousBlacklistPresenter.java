/*
 * Blacklist presenter for anonymous chat rooms: every loading and removal step comes from
 * BaseBlacklistPresenter, and getRoomType makes each SDK call use the ANONYMOUS room manager.
 */
package com.nd.android.im.chatroom_ui.presenter3;

import android.support.annotation.NonNull;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_ui.room.member.BlacklistPresenter;

/**
 * 匿名黑名单
 */
public class AnonymousBlacklistPresenter extends BaseBlacklistPresenter {
    public AnonymousBlacklistPresenter(@NonNull String roomId, @NonNull BlacklistPresenter.BlacklistView view) {
        super(roomId, view);
    }

    @NonNull
    @Override
    protected ChatRoomType getRoomType() {
        return ChatRoomType.ANONYMOUS;
    }
}
