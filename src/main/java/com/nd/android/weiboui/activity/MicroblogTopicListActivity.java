package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.fragment.microblogList.TopicMicroblogListFragment;
import com.nd.app.factory.tbdx.R;

/**
 * 话题微博: the microblogs of a topic ("tags_name", in the scope "microblogScope" when given), in the
 * topic list fragment.
 */
public class MicroblogTopicListActivity extends WeiboBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String topic = getIntent().getStringExtra("tags_name");
        setTitle(topic);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.weibo_main_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.weibo_main_container,
                    TopicMicroblogListFragment.newInstance(topic,
                            (MicroblogScope) getIntent().getSerializableExtra("microblogScope"))).commit();
        }
    }
}
