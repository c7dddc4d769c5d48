package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.app.factory.tbdx.R;

/**
 * 评论微博 (extra "topicinfo"): the comment, optionally forwarded with the microblog too, sent in
 * the background (PostTweetService); its result tells the detail page to show it. An empty
 * comment is not sent.
 */
public class MicroblogCommentActivity extends WeiboBaseActivity {

    private EditText contentEdit;
    private CheckBox forwardBox;
    private MicroblogInfoExt microblog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        microblog = (MicroblogInfoExt) getIntent().getSerializableExtra("topicinfo");
        if (microblog == null) {
            finish();
            return;
        }
        setTitle(R.string.weibo_comment_title);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        contentEdit = new EditText(this);
        contentEdit.setId(R.id.weibo_comment_content);
        contentEdit.setHint(R.string.weibo_comment_hint);
        contentEdit.setMinLines(3);
        String comment = getIntent().getStringExtra("comment");
        if (comment != null) {
            contentEdit.setText(comment);
            contentEdit.setSelection(comment.length());
        }
        page.addView(contentEdit);
        forwardBox = new CheckBox(this);
        forwardBox.setText(R.string.weibo_comment_and_forward);
        page.addView(forwardBox);
        setContentView(page);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.weibo_compose_send, Menu.NONE, R.string.weibo_compose_send)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.weibo_compose_send) {
            send();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Sends the comment in the background; an empty one is refused. */
    void send() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastPopupUtils.showToast(this, R.string.weibo_comment_content_empty);
            return;
        }
        PostParam postParam = new PostParam();
        postParam.setPostType(2);
        postParam.setContent(content);
        postParam.setLocalCreateAt(System.currentTimeMillis());
        postParam.setScope(microblog.createMicroblogScope());
        postParam.setMicroblogId(microblog.getId());
        postParam.setMicroblogUserId(microblog.getUid());
        postParam.setComposeMore(forwardBox.isChecked());
        postParam.setNeedCommentBroadcast(true);
        WeiboActivityUtils.startPostTweetService(this, postParam, null);
        setResult(RESULT_OK, new Intent().putExtra("postParam", postParam));
        finish();
    }
}
