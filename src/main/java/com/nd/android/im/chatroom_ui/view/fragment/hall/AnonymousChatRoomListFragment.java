package com.nd.android.im.chatroom_ui.view.fragment.hall;

import android.support.annotation.NonNull;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomCategory;
import com.nd.android.im.chatroom_ui.notice.RoomListPresenter;
import com.nd.android.im.chatroom_ui.notice.loader.AnonymousRoomListPresenter;

/**
 * A page of the anonymous rooms.
 */
public class AnonymousChatRoomListFragment extends ChatRoomListFragment {

    public static AnonymousChatRoomListFragment newInstance(ChatRoomCategory category) {
        AnonymousChatRoomListFragment fragment = new AnonymousChatRoomListFragment();
        fragment.setArguments(arguments(category));
        return fragment;
    }

    @NonNull
    @Override
    protected RoomListPresenter createPresenter() {
        return new AnonymousRoomListPresenter(this);
    }
}
