package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.android.cmtirt.bean.counter.CmtIrtUnreadCounter;
import com.nd.android.weiboui.MessageTopBaseView;
import com.nd.android.weiboui.MessageTopViewFactory;
import com.nd.android.weiboui.adapter.MsgAtMePagerAdapter;
import com.nd.android.weiboui.fragment.msgList.MsgCommentListFragment;
import com.nd.android.weiboui.fragment.msgList.MsgPraiseListFragment;
import com.nd.app.factory.tbdx.R;

/**
 * 微博消息 (from the square's menu): the header of {@link MessageTopViewFactory} over the message
 * list of the tab chosen in it; the comments the user received (tab 1) show first. The @ me tab (0)
 * pages between the microblogs and the comments that mention the user ({@link MsgAtMePagerAdapter});
 * the praise tab (2) lists the praises of the user's microblogs and comments. Nothing here reads
 * unread counts, so the pages start with none.
 */
public class MicroblogMessageActivity extends WeiboBaseActivity implements MessageTopBaseView.MessageTopListener {

    private MessageTopBaseView topView;
    private ViewPager atPager;
    private FrameLayout container;
    private int selectedTab = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        ViewStub top = new ViewStub(this);
        top.setId(R.id.weibo_message_top);
        page.addView(top);
        atPager = new ViewPager(this);
        atPager.setId(R.id.weibo_message_at_pager);
        atPager.setVisibility(View.GONE);
        page.addView(atPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        container = new FrameLayout(this);
        container.setId(R.id.weibo_message_container);
        page.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        topView = MessageTopViewFactory.create(this);
        topView.initViews(R.id.weibo_message_top);
        topView.setListener(this);
        if (savedInstanceState == null) {
            onCmtClicked();
        } else if (savedInstanceState.getInt("selected_tab", 1) == 0) {
            onAtClicked();
        } else {
            selectedTab = savedInstanceState.getInt("selected_tab", 1);
            topView.selectTab(selectedTab);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_tab", selectedTab);
    }

    @Override
    public void onAtClicked() {
        selectedTab = 0;
        topView.selectTab(0);
        if (atPager.getAdapter() == null) {
            atPager.setAdapter(new MsgAtMePagerAdapter(getSupportFragmentManager(), this, new CmtIrtUnreadCounter()));
        }
        atPager.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
    }

    @Override
    public void onCmtClicked() {
        selectedTab = 1;
        topView.selectTab(1);
        showList(MsgCommentListFragment.newInstance(0));
    }

    @Override
    public void onPraiseClicked() {
        selectedTab = 2;
        topView.selectTab(2);
        showList(MsgPraiseListFragment.newInstance(0));
    }

    private void showList(Fragment list) {
        atPager.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.weibo_message_container, list).commit();
    }
}
