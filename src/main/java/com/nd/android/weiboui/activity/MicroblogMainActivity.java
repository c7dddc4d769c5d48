package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.nd.android.weiboui.fragment.microblogList.MainMicroblogListFragment;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.app.factory.tbdx.R;

/**
 * 微博广场 (the page cmp://com.nd.social.weibo/weiboSquareList, the main page's square tab): the
 * square's microblogs, in the list fragment of the current scope; its menu opens the messages
 * ({@link MicroblogMessageActivity}).
 */
public class MicroblogMainActivity extends WeiboBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.weibo_main_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.weibo_main_container, MainMicroblogListFragment.newInstance(
                            MicroblogScopeUtils.getCurrentScope(this), null))
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.weibo_main_messages, Menu.NONE, R.string.weibo_main_messages);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.weibo_main_messages) {
            startActivity(new Intent(this, MicroblogMessageActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
