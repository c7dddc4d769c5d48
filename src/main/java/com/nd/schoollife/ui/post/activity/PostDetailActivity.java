package com.nd.schoollife.ui.post.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoList;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.post.operation.PostOperationTask;
import com.nd.schoollife.ui.post.view.PostDetailCommentListItemView;
import com.nd.schoollife.ui.post.view.PostDetailHeaderView;
import com.nd.schoollife.ui.post.view.ReplyListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情: a post ("INT_POST_ID") with its replies, floor by floor, and the box to reply to it;
 * a reply the send service made is listed when it tells of it.
 */
public class PostDetailActivity extends BaseSchoollifeActivity implements PostExecuteListener,
        ReplyListItemView.DeleteReplyOnClickListener {

    private static final int TASK_POST = 2;
    private static final int TASK_THREADS = 4;
    /** the forum's key of the user information view, as the post lists name it */
    private static final String USER_INFO_KEY = "A27";

    private String mPostId;
    private PostInfoBean mPost;
    private PostDetailHeaderView mHeader;
    private InputContentViewManager mInput;
    private final List<ThreadInfoBean> mThreads = new ArrayList<>();
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mThreads.size();
        }

        @Override
        public Object getItem(int position) {
            return mThreads.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PostDetailCommentListItemView view = convertView instanceof PostDetailCommentListItemView
                    ? (PostDetailCommentListItemView) convertView
                    : new PostDetailCommentListItemView(PostDetailActivity.this, PostDetailActivity.this, mInput);
            view.fillValue(position, mThreads.get(position), mPost == null ? 0 : mPost.getMainPost().getUid(), 0, 0, 0,
                    mPost == null ? null : mPost.getMainPost().getForumId());
            return view;
        }
    };
    private final BroadcastReceiver mSentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("service_send_status", -1) == 0 && mPostId.equals(intent.getStringExtra("INT_POST_ID"))) {
                load(TASK_THREADS);
            }
        }
    };

    @Override
    protected void readIntentExtras(android.os.Bundle savedInstanceState) {
        mPostId = getIntent().getStringExtra("INT_POST_ID");
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_post_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mInput = new InputContentViewManager(this, (LinearLayout) findViewById(R.id.ll_inputcontent), this);
        mHeader = new PostDetailHeaderView(this);
        mHeader.setVisibility(View.GONE);
        ListView list = (ListView) findViewById(R.id.lv_post_detail);
        list.addHeaderView(mHeader);
        list.setAdapter(mAdapter);
        registerReceiver(mSentReceiver, new IntentFilter("BROADCAST_SENDPOST_ACTION"));
        load(TASK_POST);
    }

    private void load(int task) {
        String[] params = task == TASK_POST ? new String[] {mPostId} : new String[] {mPostId, "0", "20"};
        new PostOperationTask(this, task, CallStyle.CALL_STYLE_INIT, this).executeTask(params);
    }

    @Override
    public void processOnPostExecute(int taskId, CallStyle callStyle, Object result) {
        if (taskId == TASK_POST && result instanceof PostInfoBean && ((PostInfoBean) result).isValidObject()) {
            mPost = (PostInfoBean) result;
            mHeader.fillValue(mPost, USER_INFO_KEY, null);
            mHeader.setVisibility(View.VISIBLE);
            mInput.setForumId(mPost.getMainPost().getForumId());
            mInput.setPostUid(mPost.getMainPost().getUid());
            mInput.showCommentInput(InputContentViewManager.COMMENT_TYPE.COMMENT, 0, "", mPostId, "", 0, null);
            load(TASK_THREADS);
        } else if (taskId == TASK_THREADS && result instanceof ThreadInfoList) {
            mThreads.clear();
            if (((ThreadInfoList) result).getThreadPost() != null) {
                mThreads.addAll(((ThreadInfoList) result).getThreadPost());
            }
            mAdapter.notifyDataSetChanged();
        } else if (taskId == TASK_POST || taskId == TASK_THREADS) {
            CommunityHelper.showError(this, result, getString(R.string.forum_str_square_content_deleted));
        }
    }

    @Override
    public void onDeleteReplyClick(View v) {
        load(TASK_THREADS);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mSentReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
