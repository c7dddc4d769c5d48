package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.fragment.microblogList.MainMicroblogListFragment;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.app.factory.tbdx.R;

/**
 * The square of one scope opened from another component (extra "microblogScope", else the
 * square's current scope).
 */
public class MicroblogOpenCmpActivity extends WeiboBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.weibo_main_container);
        setContentView(container);
        MicroblogScope scope = (MicroblogScope) getIntent().getSerializableExtra("microblogScope");
        if (scope == null) {
            scope = MicroblogScopeUtils.getCurrentScope(this);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.weibo_main_container, MainMicroblogListFragment.newInstance(scope, null))
                    .commit();
        }
    }
}
