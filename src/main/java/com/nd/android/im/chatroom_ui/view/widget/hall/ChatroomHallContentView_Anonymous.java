/*
 * Supplies the hall panel with a HallPagerAdapter. The adapter works through the hosting
 * activity's support fragment manager and receives the hall callback given to the constructor.
 */
package com.nd.android.im.chatroom_ui.view.widget.hall;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_ui.view.activity.hall.callback.HallCallback;
import com.nd.android.im.chatroom_ui.view.menu.hall.BaseHallPagerAdapter;
import com.nd.android.im.chatroom_ui.view.menu.hall.HallPagerAdapter;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

public class ChatroomHallContentView_Anonymous extends ChatroomHallContentBaseView {

    public ChatroomHallContentView_Anonymous(@NonNull Context context,@NonNull ChatRoomType roomType, @NonNull HallCallback hallProvider) {
        super(context, roomType,hallProvider);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected BaseHallPagerAdapter createAdapter() {
        // The context may be a theme wrapper, so it is unwrapped to its activity. The cast
        // requires a FragmentActivity, otherwise a ClassCastException is thrown while the base
        // constructor is still running.
        FragmentActivity fragmentActivity = (FragmentActivity) StyleUtils
                .contextThemeWrapperToActivity(getContext());
        return new HallPagerAdapter(getContext(), fragmentActivity.getSupportFragmentManager(), hallProvider);
    }
}
