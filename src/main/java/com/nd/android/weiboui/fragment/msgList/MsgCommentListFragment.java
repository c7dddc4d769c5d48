/*
 * Shows the comments the current user has received as a pull-to-refresh list, loads them in pages
 * of ten on a background task, and lets the user answer a tapped comment or open its microblog.
 * loadComments fetches a first page with Long.MAX_VALUE as the max id, and onLastItemVisible
 * fetches the next page starting from the last shown comment's id. Both paths run CommentLoadTask,
 * whose fetchComments works off the UI thread and hands the list to updateList through
 * publishProgress. The shared loadState field allows one refresh or one page fetch at a time and
 * tells updateList whether to replace the list or append to it. onCreate and startWriteComment
 * hand their work to RbacAspect as closures tied to join points.
 */
package com.nd.android.weiboui.fragment.msgList;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.LoadInfoTask;
import com.nd.android.weiboui.MicroblogExtOption;
import com.nd.android.weiboui.MicroblogExtProxy;
import com.nd.android.weiboui.UserLookupHandler;
import com.nd.android.weiboui.WeiboAsyncTask;
import com.nd.android.weiboui.FontSizeUtils;
import com.nd.android.weiboui.adapter.CommentListAdapter;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogCommentExtList;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.SecretUnlockManager;
import com.nd.android.weiboui.fragment.PullToRefreshListFragment;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.MicroblogContentFormatter;
import com.nd.android.weiboui.utils.weibo.MicroblogContentUtils;
import com.nd.android.weiboui.utils.weibo.SdkTimeLog;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import utils.wbAtUtils.WbAtView;

public class MsgCommentListFragment extends PullToRefreshListFragment implements
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>,
        LoadInfoTask.LoadCallback {
    /**
     * Both static parts are filled by ajc$preClinit from the class initializer: the first
     * describes onCreate and the second describes startWriteComment, for the join points those
     * methods build.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    private PullToRefreshListView listView;

    private CommentListAdapter adapter;

    /**
     * Set when a page comes back empty and cleared by any non-empty page; onLastItemVisible stops
     * paging while it is true.
     */
    private boolean noMoreData = false;

    /**
     * The footer is shown only while a next-page fetch is in flight, and updateList hides it when
     * that page arrives.
     */
    private View footerView;
    private TextView footerText;
    /**
     * Lives inside the list header, starts with the loading text, and is later either hidden or
     * switched to the no-data text.
     */
    private TextView emptyView;

    /**
     * Assigned only by onLastItemVisible; loadComments cancels it if it is still running before
     * starting a refresh.
     */
    private CommentLoadTask commentTask;

    /**
     * Passed to MicroblogContentUtils.postAsyncTasks after every fetch that returned a list.
     */
    private UserLookupHandler fragmentCallback = new UserLookupHandler(this);

    /**
     * NONE means idle, REFRESH is set by loadComments and MORE by onLastItemVisible; updateList
     * returns it to NONE only in the branch whose max id matches the state.
     */
    private int loadState = LOAD_STATE_NONE;

    private static final int LOAD_STATE_NONE = 0;
    private static final int LOAD_STATE_REFRESH = 1;
    private static final int LOAD_STATE_MORE = 2;

    public MsgCommentListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The count is stored under "unreadcount" and read back when the list view is created; a
     * positive count makes the first load a forced refresh.
     */
    public static MsgCommentListFragment newInstance(int unreadcount) {
        MsgCommentListFragment commentFragment = new MsgCommentListFragment();

        Bundle args = new Bundle();
        args.putInt("unreadcount", unreadcount);
        commentFragment.setArguments(args);

        return commentFragment;
    }

    /**
     * Body run for the onCreate join point; it goes through super$onCreate because a static method
     * cannot call super directly.
     */
    static final void onCreate_aroundBody0(MsgCommentListFragment msgCommentListFragment, Bundle savedInstanceState, JoinPoint joinPoint) {
        msgCommentListFragment.super$onCreate(savedInstanceState);
    }

    @Override
    @RbacUpdate(componentIds = "com.nd.social.weibo")
    public void onCreate(Bundle savedInstanceState) {
        // Wraps this, the bundle and the join point in a closure for updateRbac; any Throwable is
        // rethrown unchecked through rethrow$.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            RbacAspect.aspectOf().updateRbac(new MsgCommentListBundleClosure(new Object[]{this, savedInstanceState, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected PullToRefreshListView onCreatePullToRefreshListView(
            LayoutInflater inflater, Bundle savedInstanceState) {

        // The adapter must exist before setListAdapter and loadComments further down use it.
        adapter = new CommentListAdapter(getActivity());

        footerView = inflater.inflate(R.layout.weibo_list_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.text_footer);

        View headerView = inflater
                .inflate(R.layout.weibo_msg_list_header, null);
        emptyView = (TextView) headerView.findViewById(R.id.no_file);
        emptyView.setText(getActivity().getResources().getString(
                R.string.weibo_loading));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.VISIBLE);

        listView = new PullToRefreshListView(getActivity());
        listView.getRefreshableView().setBackgroundResource(
                R.drawable.weibo_main_tile_background);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setSelector(
                android.R.color.transparent);
        // With a header and a footer added, the list's adapter wraps them, and for views added
        // without data it returns null at their positions, which onListItemClick skips.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.getRefreshableView().addFooterView(footerView);

        setListAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);

        boolean isRefresh = false;
        int unreadcount = 0;

        Bundle args = getArguments();
        if (args != null) {
            unreadcount = args.getInt("unreadcount");
        }
        // For example, an unreadcount of 3 gives a forced refresh, while 0 or missing arguments
        // gives a plain load; both call loadComments.
        if (unreadcount > 0) {
            isRefresh = true;
        }
        loadComments(isRefresh);

        return listView;
    }

    @Override
    public void onDataLoaded(LoadInfoTask task) {
        // Results that arrive after the activity is gone or finishing are dropped, so the adapter
        // is not touched.
        if (getActivity() != null && !getActivity().isFinishing()) {
            MicroblogExtProxy.applyCommentTask(adapter, task,
                    FontSizeUtils.getFontSizeFromStyle(getActivity()));
        }
    }

    @Override
    public void onLastItemVisible() {
        // Paging stops once a page came back empty, before the adapter exists, or while any load
        // is in progress.
        if (noMoreData) {
            return;
        }

        if (adapter == null) {
            return;
        }

        if (loadState != LOAD_STATE_NONE)
            return;

        // Claims the MORE state first, so repeated last-item events do not start a second page
        // fetch.
        loadState = LOAD_STATE_MORE;
        MicroblogCommentExt lastComment = adapter.getLastComment();
        if (lastComment != null) {
            footerView.setVisibility(View.VISIBLE);
            // The last comment's id becomes the task's max id, and that non-default id is what
            // makes updateList append the page.
            commentTask = new CommentLoadTask(true, lastComment.getCmtId());
            WeiboAsyncTask.executeOnPool(commentTask, new Void[0]);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadComments(true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        MicroblogCommentExt replyInfo = (MicroblogCommentExt) l.getAdapter().getItem(
                position);
        if (replyInfo != null) {
            showReplyOptions(replyInfo);
        }
    }

    private void showReplyOptions(final MicroblogCommentExt replyInfo) {
        if (replyInfo != null) {
            MicroblogInfoExt weibo = null;
            if (replyInfo.getMicroblogInfoExt() != null) {
                weibo = replyInfo.getMicroblogInfoExt();
            }

            // Options are offered only for a comment whose microblog is in normal state, has a
            // positive mid, and whose own content is not empty.
            if (weibo == null || !MicroblogContentUtils.isNormalState(weibo)
                    || weibo.getMid() <= 0
                    || TextUtils.isEmpty(replyInfo.getContent())) {
                return;
            }

            // The item order must match the switch cases below: index 0 writes a reply and index 1
            // opens the microblog.
            String[] items = new String[] {
                    getActivity().getResources().getString(
                            R.string.weibo_replydeil),
                    getActivity().getResources().getString(
                            R.string.weibo_goto_weibo_detail) };
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(items, new DialogInterface.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(DialogInterface dialog, int item) {
                    switch (item) {
                        case 0: // 写评论
                            startWriteComment(replyInfo);
                            break;
                        case 1: // 查看原微博
                        {
                            openTopicDetail(replyInfo);
                            break;
                        }
                    }

                }
            });

            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    /**
     * The body runs through RbacAspect.checkRbac under the comment-button permission code, wrapped
     * in a closure like onCreate.
     */
    @RbacCheck(code = "com.nd.social.weibo_interaction_comment_button", componentId = "com.nd.social.weibo")
    private void startWriteComment(final MicroblogCommentExt replyInfo) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, replyInfo);
            RbacAspect.aspectOf().checkRbac(new MsgCommentListCommentClosure(new Object[]{this, replyInfo, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Builds the prefilled reply text as the reply-head string followed by a mention tag made from
     * the commenter's nickname and uid, then opens the composer for that microblog and comment id.
     */
    static final void startWriteComment_aroundBody2$advice(MsgCommentListFragment msgCommentListFragment, MicroblogCommentExt replyInfo, JoinPoint joinPoint) {
        StringBuilder sbContent = new StringBuilder();
        sbContent.append(msgCommentListFragment.getResources().getString(R.string.weibo_reply_comment_head_no_at)).append(WbAtView.getMTagString(replyInfo.getUser().getNickname(), replyInfo.getUid()));
        WeiboActivityUtils.openCommentCompose(msgCommentListFragment.getActivity(), replyInfo.getMicroblogInfoExt(), replyInfo.getId(), sbContent.toString());
    }

    private void openTopicDetail(final MicroblogCommentExt replyInfo) {

        MicroblogInfoExt weibo = null;

        // A missing microblog is passed on as null rather than stopping here.
        if (replyInfo != null && replyInfo.getMicroblogInfoExt() != null) {
            weibo = replyInfo.getMicroblogInfoExt();
        }

        WeiboActivityUtils.openMicroblogDetailWithReward(getActivity(), weibo,
                false, false);

    }

    /**
     * Casting to the type parameter lets a checked Throwable leave methods that do not declare it,
     * and the RuntimeException return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private class CommentLoadTask extends WeiboAsyncTask {
        private boolean forceRefresh;

        @Override
        protected Object doInBackground(Object[] os) {
            // The list goes out through publishProgress, so doInBackground itself returns null.
            return fetchComments((Void[]) os);
        }

        @Override
        protected void onProgressUpdate(Object[] os) {
            updateList((List[]) os);
        }

        /**
         * The superclass keeps maxid as maxId; maxLength 10 is the page size sent to the service.
         */
        public CommentLoadTask(boolean forceRefresh, long maxid) {
            super(MsgCommentListFragment.this.getActivity(), maxid);

            this.forceRefresh = forceRefresh;
            maxLength = 10;

            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        protected Void fetchComments(Void... params) {
            List<MicroblogCommentExt> comments = null;
            // The same option object is used for the query and later for postAsyncTasks.
            MicroblogExtOption microblogExtOption = MicroblogExtOption.createCommentMeOption();
            try {
                // A DaoException leaves comments null and stores the error in lastException, which
                // updateList uses for its toast.
                MicroblogCommentExtList microblogCommentExtList = MicroblogManager.INSTANCE.getMicroblogCommentService().getReceivedCommentList(maxId, maxLength, microblogExtOption);
                if (microblogCommentExtList != null) {
                    comments = microblogCommentExtList.getItems();
                    MicroblogContentFormatter.processCommentListContent(comments, true, FontSizeUtils.getFontSizeFromStyle(MsgCommentListFragment.this.getActivity()));
                }
            } catch (DaoException e) {
                e.printStackTrace();
                lastException = e;
            }
            if (comments != null) {
                for (MicroblogCommentExt item : comments) {
                    // Secret fields are parsed here on the background thread;
                    // fillMediaIdsFromCipher runs later on the UI thread, after the adapter has
                    // the list.
                    SecretUnlockManager.parseSecretFields(item.getMicroblogInfoExt());
                }
            }

            // A null list is still published, so updateList can report the failure and reset
            // loadState.
            publishProgress(new List[]{comments});
            if (comments != null) {
                MicroblogContentUtils.postAsyncTasks(fragmentCallback, null, microblogExtOption);
            }
            return null;
        }

        protected void updateList(List<MicroblogCommentExt>... value) {
            List<MicroblogCommentExt> comments = value[0];
            // The task's max id is checked together with loadState: a default id plus REFRESH
            // replaces the list, and a non-default id plus MORE appends to it. A result that
            // matches neither leaves the list and loadState unchanged.
            if (isDefaultMaxId() && loadState == LOAD_STATE_REFRESH) {
                if (listView != null) {
                    listView.onRefreshComplete();
                }

                // A null list means the fetch failed; the toast shows the error from
                // lastException, and the loading text is hidden.
                if (comments == null) { // 读取失败
                    ToastPopupUtils.showShortToast(
                            getActivity(),
                            ErrorMessageHelper.getErrorMessage(context,
                                    lastException));

                    emptyView.setVisibility(View.GONE);
                } else if (comments.size() == 0) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    noMoreData = true;
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(R.string.weibo_no_data_now);

                } else {
                    noMoreData = false;
                    adapter.setComments(comments);
                    adapter.notifyDataSetChanged();

                    emptyView.setVisibility(View.GONE);
                }
                loadState = LOAD_STATE_NONE;
            } else if (!isDefaultMaxId() && loadState == LOAD_STATE_MORE) {
                footerView.setVisibility(View.GONE);
                if (comments == null) { // 读取失败
                    ToastPopupUtils.showShortToast(context,
                            ErrorMessageHelper.getErrorMessage(context,
                                    lastException));
                } else if (comments.size() <= 0) {
                    noMoreData = true;
                } else {
                    noMoreData = false;
                    adapter.addComments(comments);
                    adapter.notifyDataSetChanged();
                }
                loadState = LOAD_STATE_NONE;
            }

            // startTime comes from the superclass, and the string is the label for the slow-call
            // log.
            SdkTimeLog.logSlowCall("我的微博的评论列表", startTime);
            if (comments != null) {
                for (MicroblogCommentExt item : comments) {
                    SecretUnlockManager.fillMediaIdsFromCipher(item.getMicroblogInfoExt());
                }
            }
        }
    }

    public void loadComments(boolean forceRefresh) {
        // Only a pending refresh blocks a new one. A running page fetch is cancelled and its MORE
        // state is overwritten, so if its result still arrives, its non-default id under REFRESH
        // matches no branch in updateList.
        if (loadState == LOAD_STATE_REFRESH) {
            return;
        }
        loadState = LOAD_STATE_REFRESH;
        // Resets the footer text for later page loads, while the footer itself stays hidden during
        // a refresh.
        footerText.setText(R.string.weibo_foot_loading);
        footerView.setVisibility(View.GONE);

        if (commentTask != null
                && commentTask.getStatus() == AsyncTask.Status.RUNNING) {
            commentTask.cancel(true);
        }
        // Long.MAX_VALUE as the max id asks for the newest page; this task is not stored in
        // commentTask.
        WeiboAsyncTask.executeOnPool(new CommentLoadTask(forceRefresh, Long.MAX_VALUE), new Void[0]);
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static parts for onCreate and startWriteComment from their method signatures,
     * before either method can run.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("MsgCommentListFragment.java", MsgCommentListFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.nd.android.weiboui.fragment.msgList.MsgCommentListFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 92);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "startWriteComment", "com.nd.android.weiboui.fragment.msgList.MsgCommentListFragment", "com.nd.android.weiboui.bean.MicroblogCommentExt", "replyInfo", "", "void"), 384);
    }
}
