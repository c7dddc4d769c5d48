/*
 * Shows one comment of a forum thread with its replies: the comment is drawn in a header view
 * above a paged reply list, and an input box at the bottom lets the user reply. setupViews builds
 * the views and starts task 5 to fetch the comment; when that result reaches processOnPostExecute,
 * its section data goes to the input manager and header, and task 16 fetches the first page of
 * replies. Later pages are fetched on pull-up, using the id of the last loaded reply as a cursor.
 * Deleting a reply (task 9), posting a reply (task 13) and deleting the comment (task 11) report
 * back through the same callback, which reloads data and sets needRefresh; finish stores that flag
 * in SchoolLifeConfig. View setup and showing the input are routed through RbacAspect with join
 * points prepared in the static initializer.
 */
package com.nd.schoollife.ui.post.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.section.ForumCategoryInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.util.pref.SchoolLifeConfig;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.common.util.ui.ToastUtil2;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.forum.ForbidHelper;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.post.bean.CommentOrReplyIndexBean;
import com.nd.schoollife.ui.post.operation.PostOperationTask;
import com.nd.schoollife.ui.post.view.CommentDetailHeaderView;
import com.nd.schoollife.ui.post.view.ReplyListItemView;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

/**
 * description:评论详情
 */
public class CommentDetailActivity extends BaseSchoollifeActivity implements
        PostExecuteListener, CustomPullToRefreshListView.PullToActionListener,
        CommentDetailHeaderView.DeleteCommentOnClickListener, ReplyListItemView.DeleteReplyOnClickListener {

    /**
     * Tag passed to every LogUtil2.debug call in this class.
     */
    public static final String TAG = CommentDetailActivity.class.getSimpleName();

    /**
     * Built in setupViews, or lazily in updateCommentList, with a CommonPageInfo of 20; its page
     * size is sent with every reply-list request.
     */
    private CommentListAdapter commentAdapter = null;

    /**
     * Id of the shown comment, read from the "comment_id" extra or saved state; it keys tasks 5
     * and 16 and is the target passed to the reply box in openInput.
     */
    private String commentId;
    private CommentDetailHeaderView headerView = null;
    private ProgressBar loadingProgress = null;
    private int headerIndex = 0;

    private PostOperationTask requestTask;
    private CustomPullToRefreshListView commentListView;

    /**
     * scopeType, scopeRole and userId are handed to the header and to every reply row; scopeRole
     * and userId are overwritten from the section once task 5 returns.
     */
    private int scopeType = 0;// 回复范围
    private int scopeRole = 0;// 角色
    private long userId = 0;// 用户id
    /**
     * Set by task 5; getView dereferences it, which holds only because rows exist after the task 5
     * result has started the list load.
     */
    private ThreadInfoBean threadInfo;
    /**
     * Section from the "section_info" extra; attached to threadInfo when the loaded thread has
     * none, and given to each row and to the reply box.
     */
    private ForumSectionInfo sectionInfo;
    /**
     * When true, openInput opens the reply box once and then clears the flag, so later list
     * reloads do not reopen it.
     */
    private boolean needPop = false;
    /**
     * Set after any successful delete or reply; written to preferences in finish.
     */
    private boolean needRefresh = false;
    /**
     * Paging cursor: Long.MAX_VALUE asks for the newest page, afterwards it holds the cmtId of the
     * last reply received.
     */
    private long lastCommentId = Long.MAX_VALUE;
    private long lastRequestTime = 0;

    private String forumId;
    private long postSenderUid;
    private String categoryId;
    private String parentId;
    private long threadUid;

    /**
     * When editName is non-empty, openInput aims the reply at editName/editUid; otherwise it
     * passes uid 0 and a null name.
     */
    private String editName;
    private long editUid;
    private InputContentViewManager inputManager;
    private LinearLayout inputContainer;
    private CommentOrReplyIndexBean selectedIndexBean;
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    @Override
    public void finish() {
        // Persisting under this key is what lets the calling screen read whether anything changed
        // here; it runs before super.finish so every exit path stores it.
        SchoolLifeConfig
                .getInstance(context)
                .putBoolean("FLAG_IS_NEED_REFRESH_FROM_COMMENTTAIL",
                        needRefresh);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 100, 101, 102 and 103 are results returned to the input box (camera, picked
        // images, mentions, the photo picker's pictures); canceled results are ignored.
        if (RESULT_OK == resultCode) {
            try {
                switch (requestCode) {
                    case 100:// 拍照
                        inputManager.addCameraImage(data);
                        break;
                    case 101:// 选择图片
                        inputManager.handleSelectedImages(data);
                        break;
                    case 102:// @好友
                        inputManager.handleAtResult(data);
                        break;
                    case 103:// 相册选图
                        inputManager.handlePhotoPickerResult(data);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取评论详情
     *
     * @param callStyle
     */
    private void loadThreadDetail(CallStyle callStyle) {
        // Task 5 receives the comment id and "true" or "false" for whether forumId is still empty.
        requestTask = new PostOperationTask(context,
                5,
                CallStyle.CALL_STYLE_INIT, this);
        requestTask.runOperation(new String[]{commentId,
                String.valueOf(TextUtils.isEmpty(forumId))});
    }

    /**
     * 获取回帖列表
     *
     * @param callStyle
     */
    private void loadCommentList(CallStyle callStyle) {
        // A fresh or refresh load restarts paging, e.g. after a deletion the cursor goes back from
        // a cmtId such as 500 to Long.MAX_VALUE.
        if (callStyle == CallStyle.CALL_STYLE_INIT
                || callStyle == CallStyle.CALL_STYLE_REFLASH) {
            lastCommentId = Long.MAX_VALUE;
        }

        // Tells the list which kind of load is in progress, so the result branch can finish the
        // matching footer state.
        commentListView.setPageCtrlAction(callStyle);
        requestTask = new PostOperationTask(context,
                16, callStyle, this);
        // Arguments are comment id, cursor and page size, all as strings, e.g. {id,
        // "9223372036854775807", "20"} on the first load.
        requestTask.runOperation(new String[]{"" + (commentId),
                lastCommentId + "", commentAdapter.getPageInfo().getSize()
                        + ""});
    }

    private void updateCommentList(List<CommentInfoBean> rwabList) {
        // Normally already built by setupViews; this guard covers a result arriving without it.
        if (commentAdapter == null) {
            commentAdapter = new CommentListAdapter(context,
                    new CommonPageInfo(20), this);
        }

        commentAdapter.updateData(rwabList, false);

    }

    /**
     * Left empty; the list is only ever put in DISABLED or ONLY_PULLUPTOLOADMORE mode here.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        lastRequestTime = System.currentTimeMillis();
        loadCommentList(CallStyle.CALL_STYLE_LOADMORE);
    }

    @Override
    public void processOnPostExecute(int taskCode, CallStyle callStyle,
                                     Object result) {
        // Runs for every task code, so a loading indicator shown by deleteComment or deleteReply
        // closes whatever the result.
        dismissLoading();
        // ==获取话题详情===
        if (taskCode == 5) {
            if (result != null && (result instanceof ThreadInfoBean)) {
                threadInfo = (ThreadInfoBean) result;
                // Uid and section are copied only for a valid object; the header is still filled
                // below with whatever values are current.
                if (threadInfo.isObjectValid()) {
                    postSenderUid = threadInfo.getThreadInfo().getPostUid();
                    inputManager.setPostUid(postSenderUid);
                    ForumSectionInfo sectionInfo = threadInfo.getSection();
                    if (sectionInfo != null) {
                        scopeRole = sectionInfo.getRole();// 角色
                        userId = sectionInfo.getUid();// 用户id
                        forumId = sectionInfo.getId();
                        inputManager.setForumId(forumId);
                        ForumCategoryInfo categoryInfo = new ForumCategoryInfo();
                        if (categoryInfo != null) {
                            categoryId = categoryInfo.getId();
                            inputManager.setCurrentForumCategory(categoryId);
                        }
                    }

                }

                // Rows use this uid to compare against each reply's author.
                if (commentAdapter != null) {
                    commentAdapter.setPostUserId(postSenderUid);
                }
                headerView.setVisibility(View.VISIBLE);
                // The thread's own section wins; the intent's section is only a fallback.
                if (threadInfo.getSection() == null) {
                    threadInfo.setSection(sectionInfo);
                }
                headerView.fillValue(headerIndex, threadInfo, postSenderUid,
                        scopeType, scopeRole, userId);
                // The title is the format string filled with the floor number of the comment.
                setTitleForFloor(threadInfo.getThreadInfo().getFloor());
                // The progress bar inside the header stays visible until the task 16 result hides
                // it.
                if (loadingProgress != null) {
                    loadingProgress.setVisibility(View.VISIBLE);
                }

                LogUtil2.debug(TAG, "获取跟帖详情成功");

                lastRequestTime = System.currentTimeMillis();
                // A successful detail load is the only place the first reply page is requested,
                // which is why reply rows can rely on threadInfo.
                loadCommentList(CallStyle.CALL_STYLE_INIT);
            } else {
                // Any non-ThreadInfoBean result, including null, is treated as a deleted thread.
                headerView.setVisibility(View.INVISIBLE);
                // 拿不到帖子详情，说明帖子被删除了
                CommunityHelper.showError(this, result,
                        getString(R.string.forum_thread_has_deleted));
                LogUtil2.debug(TAG, "获取跟帖详情失败");
            }
        } else if (taskCode == 16) {
            // 获取回帖列表

            boolean isSuccess = false;

            if (result != null && (result instanceof ThreadInfoBean)) {
                ThreadInfoBean threadInfoBean = (ThreadInfoBean) result;
                // Pull-up paging is enabled only once a page has arrived; before that the list is
                // DISABLED.
                commentListView
                        .setActionMode(CustomPullToRefreshListView.ActionMode.ONLY_PULLUPTOLOADMORE);
                List<CommentInfoBean> rwabList = threadInfoBean
                        .getCommentList();
                updateCommentList(rwabList);

                // The cursor moves only on a non-empty page, e.g. a page ending with cmtId 480
                // makes the next pull-up request replies after 480; an empty page leaves it
                // unchanged.
                if ((rwabList != null) && (!rwabList.isEmpty())) {
                    CommentInfoBean comment = rwabList.get(rwabList.size() - 1);
                    lastCommentId = comment.getComment().getCmtId();
                }

                // 必须在获取帖子详情获取到section之后
                showInput();

                isSuccess = true;
            } else {
                CommunityHelper.showError(this, result,
                        getString(R.string.forum_get_comment_list_fail));
            }

            // On a first or refresh load the footer is removed when the adapter reports no more
            // data; on load-more the footer's loading state is closed instead, success or not.
            if (callStyle == CallStyle.CALL_STYLE_INIT
                    || callStyle == CallStyle.CALL_STYLE_REFLASH) {
                if ((commentAdapter != null)
                        && (!commentAdapter.isShowLoadMoreView())) {
                    commentListView.removeFootView();
                }
            } else if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
                commentListView.onLoadMoreComplate();
            }

            // Hides the header progress shown since the detail load.
            if (loadingProgress != null
                    && loadingProgress.getVisibility() == View.VISIBLE) {
                loadingProgress.setVisibility(View.GONE);
            }

            LogUtil2.debug(TAG, "获取评论列表 isSuccess=" + isSuccess);

        } else if (taskCode == 9) {
            // 删除回复
            if (result != null && result instanceof CmtIrtComment) {
                ToastUtil2.showText(context, context.getString(R.string.forum_str_delete_reply_success));
                LogUtil2.debug(TAG, "删除评论成功");
                lastRequestTime = System.currentTimeMillis();
                // The whole list is reloaded from the first page rather than removing the row
                // locally.
                loadCommentList(CallStyle.CALL_STYLE_INIT);
                needRefresh = true;
            } else {
                CommunityHelper.showError(this, result,
                        getString(R.string.forum_str_delete_reply_fail));
                LogUtil2.debug(TAG, "删除评论失败");
            }

        } else if (taskCode == 13) {
            // 发表回复
            boolean isSuccess = false;
            if (inputManager != null) {
                // Takes the send start time from the input manager when it exists.
                lastRequestTime = inputManager.getBeginTime();
            }
            if (result != null && result instanceof CmtIrtComment) {

                // 刷新回复列表
                ToastUtil2.showText(context, context.getString(R.string.forum_str_do_reply_success));
                // Reloading the detail also refreshes the header and, through the task 5 branch,
                // the reply list.
                loadThreadDetail(CallStyle.CALL_STYLE_INIT);
                needRefresh = true;
                isSuccess = true;
            } else {
                CommunityHelper.showError(this, result,
                        getString(R.string.forum_str_do_reply_fail));
            }

            if (inputManager != null) {
                // Always told the outcome so the input box can reset or keep its content.
                inputManager.onSendResult(isSuccess);
            }

            LogUtil2.debug(TAG, "评论跟帖 isSuccess=" + isSuccess);

        } else if (taskCode == 11) {
            // 删除回帖
            dismissLoading();
            // A successful comment delete closes the screen; needRefresh is set first so finish
            // persists true.
            if (result != null && result instanceof ForumThreadInfo) {
                ToastUtil2.showText(context, getString(R.string.forum_str_delete_comment_success));
                needRefresh = true;
                LogUtil2.debug(TAG, "删除回帖成功");
                finish();
            } else {
                CommunityHelper.showError(this, result, getString(R.string.forum_str_delete_comment_fail));
                LogUtil2.debug(TAG, "删除回帖失败");
            }
        }
    }

    @Override
    protected View onCreateView(Context context) {
        // Returns null because the content is set later by setupViews through setContentView.
        lastRequestTime = System.currentTimeMillis();
        return null;
    }

    @Override
    @RbacUpdate(componentIds = "com.nd.social.forum")
    protected void initContentView() {
        // Builds a join point for this method and hands a closure over this activity to
        // RbacAspect.updateRbac; any Throwable is rethrown unchecked.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            RbacAspect.aspectOf().updateRbac(new CommentDetailOnCreateClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Static body taking the activity explicitly; it only runs setupViews.
     */
    static final void onCreateBody(CommentDetailActivity activity, JoinPoint point) {
        activity.setupViews();
    }

    /**
     * Order matters here: the input manager must exist before the header, which receives it, and
     * the adapter and header must be attached before task 5 starts.
     */
    private void setupViews() {
        setContentView(R.layout.forum_activity_comment_detail_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inputContainer = (LinearLayout) findViewById(R.id.ll_inputcontent);
        // 添加回帖或回复框 start
        inputManager = new InputContentViewManager(this, inputContainer, this);

        // Seeded from intent extras; task 5 overwrites forum id, category and post uid once the
        // thread is loaded.
        inputManager.setForumId(forumId);
        inputManager.setCurrentForumCategory(categoryId);
        inputManager.setPostUid(postSenderUid);
        // 添加回帖或回复框 end

        if (headerView == null) {
            headerView = new CommentDetailHeaderView(context, inputManager);
            headerView.setDeleteCommentOnClickListener(this);
            loadingProgress = (ProgressBar) headerView
                    .findViewById(R.id.pb_loading);
        }

        commentListView = (CustomPullToRefreshListView) findViewById(R.id.clv_comment_detail_reply);
        commentListView.setActionMode(CustomPullToRefreshListView.ActionMode.DISABLED);
        commentListView.setPullToActionListerner(this);
        commentListView.setOnItemClickListener(null);
        // A cache color hint of 0 makes the list's scroll cache transparent.
        commentListView.getRefreshableView().setCacheColorHint(0);
        TextView noMoreTextView = commentListView.getNoMoreDataToLoadText();
        // Bottom padding of 100 keeps the "no more data" text clear of the input box below the
        // list.
        noMoreTextView.setPadding(0, 10, 0, 100);
        noMoreTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        if (commentAdapter == null) {
            commentAdapter = new CommentListAdapter(
                    context,
                    new CommonPageInfo(20), this);
        }

        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        commentListView.getRefreshableView().addHeaderView(headerView);
        // Hidden until the task 5 result fills and shows it.
        headerView.setVisibility(View.GONE);

        commentListView.setAdapter(commentAdapter);
        loadThreadDetail(CallStyle.CALL_STYLE_INIT);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes first so needRefresh is stored, then hides the keyboard.
        finish();
        onBackPressed();
        if (inputManager != null) {
            inputManager.hideKeyboard();
        }
        return true;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {

        // Reads every launch parameter; missing extras fall back to 0, false or null.
        Intent intent = getIntent();
        if (intent != null) {
            commentId = intent.getStringExtra("comment_id");
            postSenderUid = intent.getLongExtra("POST_SENDER_UID", 0);
            scopeType = intent.getIntExtra("SCOPE_TYPE", 0);
            scopeRole = intent.getIntExtra("SCOPE_ROLE", 0);
            userId = intent.getLongExtra("user_id", 0);
            forumId = intent
                    .getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
            categoryId = intent.getStringExtra("category_id");
            threadUid = intent.getLongExtra("thead_uid", 0);
            parentId = intent.getStringExtra("parent_id");
            needPop = intent.getBooleanExtra("is_need_pop", false);
            editName = intent.getStringExtra("edit_name");
            editUid = intent.getLongExtra("edit_uid", 0);
            sectionInfo = (ForumSectionInfo) intent.getSerializableExtra("section_info");
        }

        // Saved state is used only when the intent gave no comment id, and restores just the four
        // values written in onSaveInstanceState.
        if ((TextUtils.isEmpty(commentId) && savedInstanceState != null)) {
            postSenderUid = savedInstanceState
                    .getLong("KEY_SAVE_POST_SENDER_UID");
            commentId = savedInstanceState
                    .getString("KEY_SAVE_COMMENT_ID");
            scopeType = savedInstanceState
                    .getInt("KEY_SAVE_SCOPE_TYPE");
            scopeRole = savedInstanceState
                    .getInt("KEY_SAVE_SCOPE_ROLE");
        }

    }

    /**
     * Builds a join point for this method and passes a closure to RbacAspect.checkRbac; it is
     * called after each successful reply page.
     */
    @RbacCheck(code = "com.nd.social.forum.post_thread_reply_button", componentId = "com.nd.social.forum", msgResName = "")
    private void showInput() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            RbacAspect.aspectOf().checkRbac(new CommentDetailOnDestroyClosure(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Static body taking the activity explicitly; it only runs openInput.
     */
    static final void onDestroyBody(CommentDetailActivity activity, JoinPoint point) {
        activity.openInput();
    }

    private void openInput() {
        // A matched forbid rule shows its notice and stops here, so the reply box is not opened.
        if (threadInfo != null) {
            if (ForbidHelper.showForbidIfMatched(context,
                    threadInfo.getSection(), "comment_add")) {// 提醒已禁言
                return;
            }
        }
        // Opens only when the launch requested it, with the comment as target and parentId,
        // threadUid and sectionInfo passed along.
        if (needPop) {
            if (TextUtils.isEmpty(editName)) {
                inputManager.showCommentInput(InputContentViewManager.COMMENT_TYPE.REPLY, 0l, null, commentId, parentId, threadUid, sectionInfo);
            } else {
                inputManager.showCommentInput(InputContentViewManager.COMMENT_TYPE.REPLY, editUid, editName, commentId, parentId, threadUid, sectionInfo);
            }
            // Focus and keyboard come after showCommentInput so the newly shown edit text receives
            // them.
            inputManager.getEditText().requestFocus();
            inputManager.showKeyboard();
            needPop = false;
        }
    }

    @Override
    protected void initScrollListener() {
        // Any scroll state change, including the end of a scroll, hides the reply box.
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (inputManager != null) {
                    inputManager.hideCommentInput();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

        });
    }

    private void setTitleForFloor(int floor) {
        getSupportActionBar().setTitle(
                String.format(context
                        .getString(R.string.forum_str_comment_detail_title),
                        floor));

    }

    @Override
    public void onDeleteCommentClick(View v) {
        lastRequestTime = System.currentTimeMillis();
        deleteComment(v);
    }

    /**
     * Ignores a null view or a tag that is not a ThreadInfoBean; otherwise shows loading and runs
     * task 11 with the thread id.
     */
    private void deleteComment(View v) {
        if (v == null) {
            return;
        }

        Object object = v.getTag();

        if ((object == null) || !(object instanceof ThreadInfoBean)) {
            return;
        }

        ThreadInfoBean cib = (ThreadInfoBean) object;

        showLoading();

        new PostOperationTask(context,
                11,
                CallStyle.CALL_STYLE_SUBMIT, CommentDetailActivity.this)
                .runOperation(new String[]{""
                        + cib.getThreadId()});
    }


    @Override
    public void onDeleteReplyClick(View v) {
        lastRequestTime = System.currentTimeMillis();
        deleteReply(v);
    }

    /**
     * Ignores a tag that is not a CommentOrReplyIndexBean; otherwise keeps it as the selected
     * item, shows loading and runs task 9 with its id.
     */
    private void deleteReply(View v) {
        Object object = v.getTag();
        if ((object == null)
                || !(object instanceof CommentOrReplyIndexBean)) {
            return;
        }

        selectedIndexBean = (CommentOrReplyIndexBean) object;
        showLoading();
        new PostOperationTask(context,
                9,
                CallStyle.CALL_STYLE_SUBMIT, CommentDetailActivity.this)
                .runOperation(new String[]{""
                        + selectedIndexBean.getID()});

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("KEY_SAVE_POST_SENDER_UID", postSenderUid);
        outState.putString("KEY_SAVE_COMMENT_ID", commentId);
        outState.putInt("KEY_SAVE_SCOPE_TYPE", scopeType);
        outState.putInt("KEY_SAVE_SCOPE_ROLE", scopeRole);
    }


    /**
     * Paged adapter of CommentInfoBean rows, each drawn by a ReplyListItemView that reports delete
     * clicks to replyListener.
     */
    private class CommentListAdapter extends CommonPageCtrlAdapter {
        private long postUserId;
        private ReplyListItemView.DeleteReplyOnClickListener replyListener;

        public CommentListAdapter(Context ctx, CommonPageInfo pageInfo, ReplyListItemView.DeleteReplyOnClickListener replyListener) {
            super(ctx, pageInfo);
            this.replyListener = replyListener;
        }

        public void setPostUserId(long userId) {
            this.postUserId = userId;
        }

        /**
         * Returns false for every pair, so isDuplicate reports no item as a duplicate.
         */
        protected boolean isSameComment(CommentInfoBean item1,
                                        CommentInfoBean item2) {
            return false;
        }

        @Override
        protected boolean isDuplicate(Object item1, Object item2) {
            return isSameComment((CommentInfoBean) item1,
                    (CommentInfoBean) item2);
        }

        @Override
        public int getCount() {
            return getList().size();
        }

        @Override
        public Object getItem(int position) {
            return getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Creates a row only when there is no recycled view; recycled views are refilled
            // below.
            if (view == null) {
                view = new ReplyListItemView(mCtx, replyListener, inputManager);
            }

            // Null entries are left showing the recycled view's previous content.
            if (getList().get(position) != null) {
                ((ReplyListItemView) view).fillValue(
                        position,
                        (CommentInfoBean) getList().get(position),
                        postUserId,
                        threadInfo.getThreadInfo().getUid(),
                        scopeType,
                        scopeRole,
                        userId,
                        true, null);
                ((ReplyListItemView) view).setForumSectionInfo(sectionInfo);
            }

            return view;
        }
    }



    /**
     * Casts to an unchecked type parameter so any Throwable can leave a method without declaring
     * it; the RuntimeException return type lets callers write throw rethrow$(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Prepares the static join-point parts for initContentView (modifier 4, protected) and
        // showInput (modifier 2, private), read in those methods.
        Factory factory = new Factory("CommentDetailActivity.java", CommentDetailActivity.class);
        String type = "com.nd.schoollife.ui.post.activity.CommentDetailActivity";
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "initContentView", type, "", "", "", "void"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "showInput", type, "", "", "", "void"), 0);
    }
}
