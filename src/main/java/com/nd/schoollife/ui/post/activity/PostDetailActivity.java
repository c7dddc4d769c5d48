package com.nd.schoollife.ui.post.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.forum.bean.section.ForumSectionSummary;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.AccountHelper;
import com.nd.schoollife.bussiness.bean.CommentInfoBeanList;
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
import com.nd.schoollife.ui.post.view.PraisePanel;
import com.nd.schoollife.ui.post.view.ReplyListItemView;

import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 帖子详情: a post ("INT_POST_ID") with its replies, floor by floor, and the box to reply to it
 * (the header's comment button, PostDetailActivity$2); its praises, praised or taken back with the
 * praise button (PostDetailActivity$3); a reply the send service made is listed when it tells of it.
 */
public class PostDetailActivity extends BaseSchoollifeActivity implements PostExecuteListener,
        ReplyListItemView.DeleteReplyOnClickListener {

    private static final int TASK_POST = 2;
    private static final int TASK_THREADS = 4;
    private static final int TASK_PRAISE = 6;
    private static final int TASK_CANCEL_PRAISE = 7;
    private static final int TASK_PRAISES = 22;
    private static final int TASK_THREAD_COMMENTS = 21;
    private static JoinPoint.StaticPart ajc$tjp_0;
    /** the forum's key of the user information view, as the post lists name it */
    private static final String USER_INFO_KEY = "A27";

    private String mPostId;
    PostInfoBean post;
    /** the page, as its listeners (PostDetailActivity$2) reach it */
    Context context;
    long praiseClickTime;
    boolean isPraised;
    private PostDetailHeaderView mHeader;
    private PraisePanel mPraisePanel;
    InputContentViewManager inputContentManager;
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
                    : new PostDetailCommentListItemView(PostDetailActivity.this, PostDetailActivity.this, inputContentManager);
            view.fillValue(position, mThreads.get(position), post == null ? 0 : post.getMainPost().getUid(), 0, 0, 0,
                    post == null ? null : post.getMainPost().getForumId());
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
        context = this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        inputContentManager = new InputContentViewManager(this, (LinearLayout) findViewById(R.id.ll_inputcontent), this);
        mHeader = new PostDetailHeaderView(this);
        mHeader.setVisibility(View.GONE);
        mHeader.setCommentClickListener(new PostDetailActivity$2(this));
        mPraisePanel = new PraisePanel(this);
        mPraisePanel.setVisibility(View.GONE);
        mPraisePanel.setPraiseOnClickListerner(new PostDetailActivity$3(this));
        ListView list = (ListView) findViewById(R.id.lv_post_detail);
        list.addHeaderView(mHeader);
        list.addHeaderView(mPraisePanel);
        list.setAdapter(mAdapter);
        registerReceiver(mSentReceiver, new IntentFilter("BROADCAST_SENDPOST_ACTION"));
        call(mPostId, CallStyle.CALL_STYLE_INIT);
    }

    /** loads the post, then its replies */
    @RbacUpdate(componentIds = "com.nd.social.forum")
    private void call(String postId, CallStyle callStyle) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, postId, callStyle);
            RbacAspect.aspectOf().updateRbac(new PostDetailCallClosure(new Object[]{this, postId, callStyle, point})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void callAroundBody(PostDetailActivity activity, String postId, CallStyle callStyle, JoinPoint point) {
        new PostOperationTask(activity, TASK_POST, callStyle, activity).executeTask(new String[] {postId});
    }

    private void load(int task) {
        new PostOperationTask(this, task, CallStyle.CALL_STYLE_INIT, this).executeTask(new String[] {mPostId, "0", "20"});
    }

    /** praises the post, as the post lists' praise button does: its id, its author, its section's scope */
    void praise() {
        ForumSectionSummary section = post.getMainPost().getForumSummary();
        new PostOperationTask(this, TASK_PRAISE, CallStyle.CALL_STYLE_SUBMIT, this).runOperation(new String[] {
                post.getMainPost().getId(), String.valueOf(post.getMainPost().getUid()),
                section == null ? "" : section.getCategoryId(), section == null ? "" : section.getCerMark(),
                section == null ? "" : section.getId(), section == null ? "" : section.getScopeType(),
                section == null ? "" : section.getScopeId()});
    }

    void cancelPraise() {
        new PostOperationTask(this, TASK_CANCEL_PRAISE, CallStyle.CALL_STYLE_SUBMIT, this).runOperation(new String[] {
                post.getMainPost().getId(), String.valueOf(post.getMainPost().getUid())});
    }

    @Override
    public void processOnPostExecute(int taskId, CallStyle callStyle, Object result) {
        if (taskId == TASK_POST && result instanceof PostInfoBean && ((PostInfoBean) result).isValidObject()) {
            post = (PostInfoBean) result;
            mHeader.fillValue(post, USER_INFO_KEY, null);
            mHeader.setVisibility(View.VISIBLE);
            new PostOperationTask(this, TASK_PRAISES, CallStyle.CALL_STYLE_INIT, this).executeTask(new String[] {mPostId});
            inputContentManager.setForumId(post.getMainPost().getForumId());
            inputContentManager.setPostUid(post.getMainPost().getUid());
            inputContentManager.showCommentInput(InputContentViewManager.COMMENT_TYPE.COMMENT, 0, "", mPostId, "", 0, null);
            load(TASK_THREADS);
        } else if (taskId == TASK_THREADS && result instanceof ThreadInfoList) {
            mThreads.clear();
            if (((ThreadInfoList) result).getThreadPost() != null) {
                mThreads.addAll(((ThreadInfoList) result).getThreadPost());
            }
            mAdapter.notifyDataSetChanged();
            // then the replies' comments, which their rows show under them
            if (!TextUtils.isEmpty(((ThreadInfoList) result).getThreadIds())) {
                new PostOperationTask(this, TASK_THREAD_COMMENTS, CallStyle.CALL_STYLE_INIT, this)
                        .executeTask(new String[] {((ThreadInfoList) result).getThreadIds()});
            }
        } else if (taskId == TASK_THREAD_COMMENTS && result instanceof Map) {
            for (ThreadInfoBean thread : mThreads) {
                CommentInfoBeanList comments = (CommentInfoBeanList) ((Map<?, ?>) result).get(thread.getThreadId());
                if (comments != null) {
                    thread.setCommentCount(comments.getCount());
                    thread.setCommentList(comments.getItems());
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (taskId == TASK_PRAISES && result instanceof PostInfoBean && post != null) {
            post.setPraiseUserList(((PostInfoBean) result).getPraiseUserList());
            if (post.getCounter() == null) {
                post.setCounter(((PostInfoBean) result).getCounter());
            }
            isPraised = post.getCounter() != null && post.getCounter().isPraised();
            mPraisePanel.fillValue(post);
            mPraisePanel.setVisibility(View.VISIBLE);
        } else if ((taskId == TASK_PRAISE || taskId == TASK_CANCEL_PRAISE) && result instanceof CmtIrtInterAction) {
            CmtIrtObjectCounter counter = post.getCounter();
            if (counter != null) {
                counter.setPraise(counter.getPraise() + (isPraised ? -1 : 1));
                counter.setPraised(!isPraised);
            }
            mPraisePanel.updatePraisePanel(isPraised, AccountHelper.getCurrentUid(), post.getPraiseUserList(),
                    counter == null ? 0 : counter.getPraise());
            mPraisePanel.showPraiseOrCancelName(isPraised);
            isPraised = !isPraised;
        } else if (taskId == TASK_POST || taskId == TASK_THREADS) {
            CommunityHelper.showError(this, result, getString(R.string.forum_str_square_content_deleted));
        } else if (taskId == TASK_PRAISE || taskId == TASK_CANCEL_PRAISE) {
            CommunityHelper.showError(this, result, getString(R.string.forum_common_fail));
        }
    }

    /** the comment box's results: the image browser's pictures left (101), a mention (102), the photo picker's pictures (103) */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    inputContentManager.handleSelectedImages(data);
                    break;
                case 102:
                    inputContentManager.handleAtResult(data);
                    break;
                case 103:
                    inputContentManager.handlePhotoPickerResult(data);
                    break;
            }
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

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        Factory factory = new Factory("PostDetailActivity.java", PostDetailActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "call",
                "com.nd.schoollife.ui.post.activity.PostDetailActivity", "java.lang.String:com.nd.schoollife.ui.common.task.CallStyle",
                "postId:callStyle", "", "void"), 0);
    }
}
