/*
 * Builds the hall's vertical tabbed panel. The constructor inflates a layout holding a TabLayout
 * and a ViewPager, asks the subclass for a pager adapter, and links the tabs to the pager. Pause,
 * resume, isLoading and canLoadMore are forwarded to that adapter. Each one is guarded, so a
 * missing adapter means no action or false. Subclasses supply the adapter through createAdapter,
 * which runs inside the base constructor.
 */
package com.nd.android.im.chatroom_ui.view.widget.hall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_ui.view.activity.hall.callback.HallCallback;
import com.nd.android.im.chatroom_ui.view.menu.hall.BaseHallPagerAdapter;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

@SuppressLint("ViewConstructor")
public abstract class ChatroomHallContentBaseView extends LinearLayout {

    protected ChatRoomType roomType;
    protected HallCallback hallProvider;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    protected BaseHallPagerAdapter adapter;

    public ChatroomHallContentBaseView(@NonNull Context context, @NonNull ChatRoomType roomType,
                                       @NonNull HallCallback hallProvider) {
        super(context);
        this.roomType = roomType;
        this.hallProvider = hallProvider;
        // initView must run first, because setupViewPager uses tabLayout and viewPager, and both
        // stay null until the inflated layout is searched.
        initView();
        setupViewPager();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.chatroom_hall_content_view, this, true);

        // A freshly constructed view normally has no params yet, so it gets ones that fill the
        // parent both ways. Any existing params must be AbsListView params, or this cast fails.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) getLayoutParams();
        setLayoutParams(layoutParams == null ? new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT) : layoutParams);
        setOrientation(VERTICAL);
        tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
    }

    /**
     * Called from the base constructor, so an override runs before the subclass's own fields are
     * assigned. It may rely on roomType and hallProvider, which are already set.
     */
    protected abstract BaseHallPagerAdapter createAdapter();

    protected void setupViewPager() {
        adapter = createAdapter();
        viewPager.setAdapter(adapter);
        // The tabs are built from the adapter's pages, so the adapter must be attached to the
        // pager before this call.
        tabLayout.setupWithViewPager(viewPager);
    }

    public void pause() {
        if (adapter != null) {
            adapter.pause();
        }
    }

    public boolean isLoading() {
        return adapter != null && adapter.isLoading();
    }

    public boolean canLoadMore() {
        return adapter != null && adapter.canLoadMore();
    }

    public void resume() {
        if (adapter != null) {
            adapter.resume();
        }
    }
}
