package com.nd.schoollife.ui.square.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.square.view.widget.MessageView;

/**
 * 消息盒子: the replies to the user's posts, the comments replying to the user, the mentions and
 * the praises, one MessageView a tab.
 */
public class MessageActivity extends BaseSchoollifeActivity {

    /** the MessageView types of the tabs: replies to posts, replies, mentions, praises */
    private static final int[] TYPES = {3, 0, 1, 2};
    private static final int[] TITLES = {R.string.forum_message_reply_me, R.string.forum_message_comment_me,
            R.string.forum_message_at_me, R.string.forum_message_praise_me};

    private final MessageView[] mPages = new MessageView[TYPES.length];

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_fragment_host);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.forum_message_center);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TabLayout tabs = (TabLayout) findViewById(R.id.tl_forum_host);
        for (int title : TITLES) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        show(0);
    }

    /** a tab's view, made on its first showing, which loads its list */
    private void show(int page) {
        FrameLayout container = (FrameLayout) findViewById(R.id.fl_forum_host_container);
        if (mPages[page] == null) {
            MessageView view = new MessageView(this, TYPES[page]);
            mPages[page] = view;
            view.initData();
        }
        container.removeAllViews();
        container.addView(mPages[page]);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
