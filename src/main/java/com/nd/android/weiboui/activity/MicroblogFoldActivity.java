package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.nd.android.weibo.bean.microblog.MicroblogFoldInfo;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.fragment.microblogList.FoldMicroblogListFragment;
import com.nd.app.factory.tbdx.R;

/**
 * 折叠微博: the microblogs of one user folded into one line of a list ("microblogScope",
 * "microblog_fold_info"), in the fold list fragment.
 */
public class MicroblogFoldActivity extends WeiboBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.weibo_main_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.weibo_main_container,
                    FoldMicroblogListFragment.newInstance(
                            (MicroblogScope) getIntent().getSerializableExtra("microblogScope"),
                            (MicroblogFoldInfo) getIntent().getSerializableExtra("microblog_fold_info"))).commit();
        }
    }
}
