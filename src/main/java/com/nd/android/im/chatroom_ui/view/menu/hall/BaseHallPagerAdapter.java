/*
 * Pages a hot and a newest chat-room list. getItem creates each page on first request through the
 * subclass factories, hands it the hall callback and keeps it in a field. The remaining methods
 * act on whichever of the two pages exist: they reload, cancel loading, or query loading state,
 * remaining rooms and room counts. The page count and titles come from the list filled in the
 * constructor.
 */
package com.nd.android.im.chatroom_ui.view.menu.hall;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.android.im.chatroom_ui.view.activity.hall.callback.HallCallback;
import com.nd.android.im.chatroom_ui.view.fragment.hall.ChatRoomListFragment;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 最热/最新页面
 */
public abstract class BaseHallPagerAdapter extends FragmentPagerAdapter {

    /**
     * Handed to each page when it is created, so a page that already exists keeps the listener it
     * received.
     */
    protected HallCallback listener;
    protected List<String> titles;

    protected ChatRoomListFragment hotFragment;
    protected ChatRoomListFragment newFragment;

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BaseHallPagerAdapter(Context context, FragmentManager fm, HallCallback listener) {
        super(fm);
        // Returning here leaves titles null, so getCount reports 0 and no page is ever requested.
        if (context == null) {
            return;
        }
        this.listener = listener;
        titles = new ArrayList<>();
        titles.add(context.getString(R.string.chatroom_list_hottest));
        titles.add(context.getString(R.string.chatroom_list_newest));
    }

    /**
     * Asks each existing page to load its rooms again and skips pages not yet created; resume
     * relies on this.
     */
    public void releaseFragments() {
        if (hotFragment != null) {
            hotFragment.loadRooms();
        }
        if (newFragment != null) {
            newFragment.loadRooms();
        }
    }

    /** The hall left the screen: the pages' loads stop. */
    public void pause() {
        if (hotFragment != null) {
            hotFragment.cancelLoading();
        }
        if (newFragment != null) {
            newFragment.cancelLoading();
        }
    }

    /** The hall is back: the pages load their rooms anew. */
    public void resume() {
        releaseFragments();
    }

    public boolean isLoading() {
        return (hotFragment != null && hotFragment.isLoading()) || (newFragment != null && newFragment.isLoading());
    }

    /**
     * True while at least one page reports more rooms to fetch.
     */
    public boolean canLoadMore() {
        return isAnyFragmentBusy();
    }

    /**
     * 获取是否任意Fragment 页面有更多数据
     */
    public boolean isAnyFragmentBusy() {
        return (hotFragment != null && hotFragment.hasMoreRooms())
                || (newFragment != null && newFragment.hasMoreRooms());
    }

    /**
     * 获取是否全部Fragment 没有数据
     */
    public boolean isAllFragmentsIdle() {
        // Both pages must exist; if either has not been created yet, the result is false even when
        // no rooms are shown.
        return (hotFragment != null && hotFragment.getRoomCount() == 0)
                && (newFragment != null && newFragment.getRoomCount() == 0);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the hot page and 1 the newest, matching the title order; any other
        // position gives null.
        switch (position) {
            case 0:
                if (hotFragment == null) {
                    hotFragment = createHotFragment();
                    hotFragment.setHallListener(listener);
                }
                return hotFragment;
            case 1:
                if (newFragment == null) {
                    newFragment = createNewFragment();
                    newFragment.setHallListener(listener);
                }
                return newFragment;
            default:
                break;
        }
        return null;
    }

    @NonNull
    protected abstract ChatRoomListFragment createHotFragment();

    @NonNull
    protected abstract ChatRoomListFragment createNewFragment();

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position >= 0 && position < getCount() ? titles.get(position) : "";
    }

    /**
     * Clearing titles drops getCount to 0, while the created pages stay referenced in their
     * fields.
     */
    public void release() {
        if (titles != null) {
            titles.clear();
            titles = null;
        }
        listener = null;
    }
}
