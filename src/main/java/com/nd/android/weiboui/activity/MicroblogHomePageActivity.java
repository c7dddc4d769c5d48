package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.android.weiboui.fragment.DefaultHeadFragment;
import com.nd.android.weiboui.fragment.microblogList.HomePageMicroblogListFragment;
import com.nd.app.factory.tbdx.R;

/**
 * 个人主页 (extra or page parameter "uid"): the user's head (name, follow) above the user's
 * microblogs.
 */
public class MicroblogHomePageActivity extends WeiboBaseActivity {

    private long uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getIntent().getLongExtra("uid", 0);
        if (uid == 0 && getIntent().getStringExtra("uid") != null) {
            uid = Long.parseLong(getIntent().getStringExtra("uid"));
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout head = new LinearLayout(this);
        head.setId(R.id.weibo_home_page_head);
        page.addView(head);
        FrameLayout list = new FrameLayout(this);
        list.setId(R.id.weibo_home_page_list);
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        if (savedInstanceState == null) {
            DefaultHeadFragment headFragment = new DefaultHeadFragment();
            Bundle arguments = new Bundle();
            arguments.putLong("uid", uid);
            headFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.weibo_home_page_head, headFragment)
                    .add(R.id.weibo_home_page_list, HomePageMicroblogListFragment.newInstance(uid))
                    .commit();
        }
    }

    /** The head shows the user's name and counters as they are now, each time the page shows. */
    @Override
    protected void onStart() {
        super.onStart();
        Fragment head = getSupportFragmentManager().findFragmentById(R.id.weibo_home_page_head);
        if (head instanceof DefaultHeadFragment) {
            ((DefaultHeadFragment) head).refreshUser(uid);
        }
    }

    /** The user's new avatar shows in the user's microblogs too. */
    public void onAvatarChanged() {
        Fragment list = getSupportFragmentManager().findFragmentById(R.id.weibo_home_page_list);
        if (list instanceof HomePageMicroblogListFragment) {
            ((HomePageMicroblogListFragment) list).getAdapter().notifyDataSetChanged();
        }
    }

    /** The head hides what this user does not show; so does the list of the user's microblogs. */
    public void onHeaderContentHidden() {
        findViewById(R.id.weibo_home_page_list).setVisibility(View.GONE);
    }
}
