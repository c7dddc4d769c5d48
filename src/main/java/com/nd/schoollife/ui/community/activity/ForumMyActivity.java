package com.nd.schoollife.ui.community.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.nd.app.factory.tbdx.R;
import com.nd.forum.fragment.forum.impl.MyForumListFragment;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.community.view.PostListSquareView;

/**
 * 我的社区: the sections the user follows and the user's posts (sent and joined); the tab shown
 * first is "PARAM_TAB_ID".
 */
public class ForumMyActivity extends BaseSchoollifeActivity {

    private Fragment[] mPages;

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_fragment_host);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.forum_my_sections);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPages = new Fragment[] {MyForumListFragment.newInstance(1), PostListSquareView.newInstance(0)};
        TabLayout tabs = (TabLayout) findViewById(R.id.tl_forum_host);
        tabs.addTab(tabs.newTab().setText(R.string.forum_my_sections));
        tabs.addTab(tabs.newTab().setText(R.string.forum_my_posts));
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
        int tab = getIntent().getIntExtra("PARAM_TAB_ID", 0) == 1 ? 1 : 0;
        tabs.getTabAt(tab).select();
        show(tab);
    }

    private void show(int page) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_forum_host_container, mPages[page]).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
