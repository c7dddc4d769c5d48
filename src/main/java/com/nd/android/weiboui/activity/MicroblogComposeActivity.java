package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weiboui.MicroblogUserHelper;
import com.nd.android.weiboui.VoteManager;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.MicroblogRefreshBroadcaster;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.widget.vote.VoteWeiboView;
import com.nd.app.factory.tbdx.R;
import com.nd.weibo.WeiboConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发微博 (and forward one: extra "topicinfo"): the text, pictures picked with
 * {@link MicroblogPhotoPickerActivity}, a vote made with {@link VoteCreateActivity}, sent in the background (PostTweetService) to the scope
 * given (extra "microblogScope", else the square's current one) and the square. An empty microblog
 * is not sent.
 */
public class MicroblogComposeActivity extends WeiboBaseActivity {

    /** Tag of an attachment's secret (lock) box in the compose page. */
    public static final String SECRET_CHECKBOX_TAG = "secret_checkbox";
    /** Tag of an audio attachment's secret box in the compose page. */
    public static final String SPC_SECRET_CHECKBOX_TAG = "spc_secret_checkbox";

    private static final int REQUEST_PICTURES = 1;
    private static final int REQUEST_VOTE = 2;

    private EditText contentEdit;
    private LinearLayout pictureBar;
    private final ArrayList<AttachInfo> pictures = new ArrayList<>();
    private MicroblogInfoExt forwarded;
    private MicroblogScope scope;
    private VoteInfo vote;
    private VoteWeiboView voteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        forwarded = (MicroblogInfoExt) intent.getSerializableExtra("topicinfo");
        scope = (MicroblogScope) intent.getSerializableExtra("microblogScope");
        if (scope == null) {
            scope = forwarded != null ? forwarded.createMicroblogScope() : MicroblogScopeUtils.getCurrentScope(this);
        }
        setTitle(forwarded == null ? R.string.weibo_compose_title : R.string.weibo_forward_title);

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        contentEdit = new EditText(this);
        contentEdit.setId(R.id.weibo_compose_content);
        contentEdit.setHint(R.string.weibo_compose_hint);
        contentEdit.setMinLines(4);
        if (intent.getStringExtra("content") != null) {
            contentEdit.setText(intent.getStringExtra("content"));
        }
        page.addView(contentEdit);
        pictureBar = new LinearLayout(this);
        page.addView(pictureBar);
        if (forwarded == null) {
            Button addPicture = new Button(this);
            addPicture.setId(R.id.weibo_compose_add_picture);
            addPicture.setText(R.string.weibo_compose_add_picture);
            addPicture.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    startActivityForResult(new Intent(MicroblogComposeActivity.this, MicroblogPhotoPickerActivity.class),
                            REQUEST_PICTURES);
                }
            });
            page.addView(addPicture);
            Button addVote = new Button(this);
            addVote.setId(R.id.weibo_compose_add_vote);
            addVote.setText(R.string.weibo_compose_add_vote);
            addVote.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    if (vote == null) {
                        VoteManager.getInstance().openCreateVote(MicroblogComposeActivity.this, REQUEST_VOTE);
                    } else {
                        VoteManager.getInstance().openEditVote(MicroblogComposeActivity.this, vote, REQUEST_VOTE);
                    }
                }
            });
            page.addView(addVote);
            voteView = VoteManager.getInstance().createVoteView(this, null);
            voteView.setId(R.id.weibo_compose_vote);
            voteView.setCloseBtnVisibility(android.view.View.GONE);
            voteView.setVisibility(android.view.View.GONE);
            page.addView(voteView);
        }
        setContentView(page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VOTE && resultCode == RESULT_OK && data != null) {
            vote = (VoteInfo) data.getSerializableExtra("vote_info");
            voteView.setData(vote);
            voteView.setVisibility(vote == null ? android.view.View.GONE : android.view.View.VISIBLE);
            return;
        }
        if (requestCode != REQUEST_PICTURES || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<String> paths = data.getStringArrayListExtra(MicroblogPhotoPickerActivity.EXTRA_PHOTOS);
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            pictures.add(new AttachInfo(AttachInfo.TYPE_IMAGE, path, dot < 0 ? "" : name.substring(dot + 1)));
            ImageView thumbnail = new ImageView(this);
            thumbnail.setImageURI(android.net.Uri.fromFile(new File(path)));
            int size = getResources().getDimensionPixelSize(R.dimen.weibo_attach_image_view_width_height);
            pictureBar.addView(thumbnail, new LinearLayout.LayoutParams(size, size));
        }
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

    /** Sends the microblog in the background; an empty one (no text, picture or vote) is refused. */
    void send() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content) && pictures.isEmpty() && vote == null && forwarded == null) {
            ToastPopupUtils.showToast(this, R.string.weibo_compose_content_empty);
            return;
        }
        PostParam postParam = new PostParam();
        postParam.setContent(content);
        postParam.setLocalCreateAt(System.currentTimeMillis());
        postParam.setScope(scope);
        if (forwarded != null) {
            postParam.setPostType(1);
            postParam.setMicroblogId(forwarded.getId());
            postParam.setMicroblogUserId(forwarded.getUid());
            postParam.setNeedForwardBroadcast(getIntent().getBooleanExtra("isNeedForwardBroadcast", false));
        } else {
            if (!pictures.isEmpty()) {
                postParam.setLocalImgPathList(pictures);
            }
            postParam.setVoteInfo(vote);
        }
        List<MicroblogScope> scopeList = new ArrayList<>();
        scopeList.add(scope);
        scopeList = MicroblogScopeUtils.addSquareScope(this, scopeList);
        // The pending local copy (the sender keeps it until the server has the microblog); a new
        // one heads the lists until the sender replaces it with the server's.
        MicroblogInfoExt local = new MicroblogInfoExt();
        local.setContent(content);
        local.setUid(WeiboConfig.getCurrentUid());
        local.setUser(MicroblogUserHelper.getCurrentUser());
        local.setLTimestamp(postParam.getLocalCreateAt());
        local.setPostParam(postParam);
        if (forwarded != null) {
            local.setRootStatus(1);
            local.setMicroblogRootExt(forwarded);
            local.setOrgId(forwarded.getOrgId());
        } else {
            MicroblogRefreshBroadcaster.sendLocalTopicCreated(this, local, scopeList);
        }
        WeiboActivityUtils.startPostTweetServiceWithInfo(this, postParam, scopeList, local);
        finish();
    }
}
