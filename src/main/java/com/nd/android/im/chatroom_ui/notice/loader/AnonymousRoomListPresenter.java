/*
 * Room-list presenter for the anonymous room type. All fetching, paging and cancelling come from
 * the base class, which uses this type to pick its room manager.
 */
package com.nd.android.im.chatroom_ui.notice.loader;

import android.support.annotation.NonNull;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_ui.notice.RoomListPresenter;

public class AnonymousRoomListPresenter extends RoomListPresenterBase {
    
    public AnonymousRoomListPresenter(@NonNull RoomListPresenter.RoomListView view) {
        super(view);
    }

    @Override
    @NonNull
    protected ChatRoomType getRoomType() {
        return ChatRoomType.ANONYMOUS;
    }
}
