package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Window;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.fragment.RecentContactFragment;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;

/**
 * The chat list's page (cmp://com.nd.social.im/chat_list, the main page's chat tab): the host of
 * RecentContactFragment, whose toolbar is the page's action bar; a click on the tab goes on to the
 * list (the next unread conversation, or the top on a double click). Inside the main page it takes
 * on the main page's theme, which may give the window a bar: it asks for none.
 */
public class RecentContactActivity extends BaseIMCompatActivity implements RecentContactFragment.RecentContactUIInterface,
        ItemOnClickListener {
    private static final String TAG_RECENT = "recent";
    private RecentContactFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mFragment = (RecentContactFragment) getSupportFragmentManager().findFragmentByTag(TAG_RECENT);
        if (mFragment == null) {
            mFragment = new RecentContactFragment();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mFragment, TAG_RECENT).commit();
        }
    }

    @Override
    public void setBoolBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    @Override
    public void itemOnClick(boolean isDoubleClick) {
        mFragment.itemOnClick(isDoubleClick);
    }
}
