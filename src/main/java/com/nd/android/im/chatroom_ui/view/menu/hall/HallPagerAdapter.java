/*
 * Fills the hall pager with two AnonymousChatRoomListFragment pages that differ only in the
 * category passed, HOT or NEW. Lazy creation, listener wiring and titles stay in
 * BaseHallPagerAdapter.
 */
package com.nd.android.im.chatroom_ui.view.menu.hall;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomCategory;
import com.nd.android.im.chatroom_ui.view.activity.hall.callback.HallCallback;
import com.nd.android.im.chatroom_ui.view.fragment.hall.AnonymousChatRoomListFragment;
import com.nd.android.im.chatroom_ui.view.fragment.hall.ChatRoomListFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 自定义最热/最新页面
 */
public class HallPagerAdapter extends BaseHallPagerAdapter {

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HallPagerAdapter(Context context, FragmentManager fm, HallCallback listener) {
        super(context, fm, listener);
    }

    @Override
    @NonNull
    protected ChatRoomListFragment createHotFragment() {
        // getItem calls this only while no hot page exists yet.
        return AnonymousChatRoomListFragment.newInstance(ChatRoomCategory.HOT);
    }

    @Override
    @NonNull
    protected ChatRoomListFragment createNewFragment() {
        return AnonymousChatRoomListFragment.newInstance(ChatRoomCategory.NEW);
    }


}
