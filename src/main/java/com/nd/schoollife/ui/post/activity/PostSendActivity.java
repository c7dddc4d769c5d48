package com.nd.schoollife.ui.post.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.util.ui.ToastUtil2;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;

import java.util.ArrayList;

/**
 * 发帖: a post's title and text for a section ("LONG_TEAM_OR_COMMUNITY_ID"), handed to the send
 * service, which tells the section's lists of it and shows why the server refused it; the text
 * must not be empty, and posts keep the component's interval.
 */
public class PostSendActivity extends BaseSchoollifeActivity {

    private String mSectionId;

    @Override
    protected void readIntentExtras(android.os.Bundle savedInstanceState) {
        mSectionId = getIntent().getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_post_send);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.forum_post_send);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.btn_post_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String title = ((EditText) findViewById(R.id.et_post_send_title)).getText().toString();
        String content = ((EditText) findViewById(R.id.et_post_send_content)).getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtil2.showToastResId(this, R.string.forum_post_content_not_null);
        } else if (!ForumTextUtils.isPostIntervalPassed(this)) {
            ToastUtil2.showToastResId(this, R.string.forum_send_post_fail);
        } else {
            PostAndThreadSendService.startPostSend(getApplicationContext(), mSectionId, title, content,
                    new ArrayList<String>(), null);
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
