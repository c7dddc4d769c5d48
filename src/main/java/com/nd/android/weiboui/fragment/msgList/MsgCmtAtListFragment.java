package com.nd.android.weiboui.fragment.msgList;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.FontSizeUtils;
import com.nd.android.weiboui.LoadInfoTask;
import com.nd.android.weiboui.MicroblogExtOption;
import com.nd.android.weiboui.MicroblogExtProxy;
import com.nd.android.weiboui.UserLookupHandler;
import com.nd.android.weiboui.WeiboAsyncTask;
import com.nd.android.weiboui.adapter.CommentListAdapter;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogCommentExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.fragment.PullToRefreshListFragment;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.MicroblogContentFormatter;
import com.nd.android.weiboui.utils.weibo.MicroblogContentUtils;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import utils.wbAtUtils.WbAtView;

/**
 * @我的评论 (the second page of {@link com.nd.android.weiboui.adapter.MsgAtMePagerAdapter}): the
 * comments that mention the user, from the interaction service's AT interactions, newest first,
 * paged by their interaction id; a tap replies to the comment with the commenter quoted.
 */
public class MsgCmtAtListFragment extends PullToRefreshListFragment implements
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>,
        LoadInfoTask.LoadCallback {
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    private PullToRefreshListView listView;
    private CommentListAdapter adapter;
    private View footerView;
    private TextView emptyView;
    private UserLookupHandler lookupHandler = new UserLookupHandler(this);
    /** Unread mentions set before the view is built: when positive, the first load is a forced refresh. */
    private int pendingCount;
    private boolean loading;
    private boolean noMoreData;

    public void setPendingCount(int count) {
        pendingCount = count;
    }

    @Override
    @RbacUpdate(componentIds = "com.nd.social.weibo")
    protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, inflater, savedInstanceState);
            return (PullToRefreshListView) RbacAspect.aspectOf().updateRbac(new MsgCmtAtListViewClosure(
                    new Object[]{this, inflater, savedInstanceState, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final PullToRefreshListView createListView(MsgCmtAtListFragment fragment, LayoutInflater inflater,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.adapter = new CommentListAdapter(fragment.getActivity());
        fragment.footerView = inflater.inflate(R.layout.weibo_list_footer, null);
        ((TextView) fragment.footerView.findViewById(R.id.text_footer)).setText(R.string.weibo_foot_loading);
        fragment.footerView.setVisibility(View.GONE);
        View headerView = inflater.inflate(R.layout.weibo_msg_list_header, null);
        fragment.emptyView = (TextView) headerView.findViewById(R.id.no_file);
        fragment.emptyView.setText(R.string.weibo_loading);
        fragment.emptyView.setGravity(Gravity.CENTER);

        PullToRefreshListView listView = new PullToRefreshListView(fragment.getActivity());
        listView.getRefreshableView().setBackgroundResource(R.drawable.weibo_main_tile_background);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setSelector(android.R.color.transparent);
        listView.getRefreshableView().addHeaderView(headerView);
        listView.getRefreshableView().addFooterView(fragment.footerView);
        fragment.listView = listView;
        fragment.setListAdapter(fragment.adapter);
        listView.setOnRefreshListener(fragment);
        listView.setOnLastItemVisibleListener(fragment);
        fragment.pendingCount = 0;
        fragment.load(Long.MAX_VALUE);
        return listView;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        load(Long.MAX_VALUE);
    }

    @Override
    public void onLastItemVisible() {
        MicroblogCommentExt last = adapter == null ? null : adapter.getLastComment();
        if (!noMoreData && last != null) {
            footerView.setVisibility(View.VISIBLE);
            load(last.getIrtId());
        }
    }

    @Override
    public void onDataLoaded(LoadInfoTask task) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            MicroblogExtProxy.applyCommentTask(adapter, task, FontSizeUtils.getFontSizeFromStyle(getActivity()));
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        MicroblogCommentExt comment = (MicroblogCommentExt) l.getAdapter().getItem(position);
        if (comment != null && comment.getMicroblogInfoExt() != null
                && MicroblogContentUtils.isNormalState(comment.getMicroblogInfoExt())) {
            replyWithQuote(comment);
        }
    }

    @RbacCheck(code = "com.nd.social.weibo_interaction_comment_button", componentId = "com.nd.social.weibo")
    private void replyWithQuote(MicroblogCommentExt comment) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, comment);
            RbacAspect.aspectOf().checkRbac(new MsgCmtAtListCommentClosure(new Object[]{this, comment, point})
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void openReplyWithQuote(MsgCmtAtListFragment fragment, MicroblogCommentExt comment, JoinPoint joinPoint) {
        String quote = fragment.getString(R.string.weibo_reply_comment_head_no_at)
                + WbAtView.getMTagString(comment.getUser().getNickname(), comment.getUid());
        WeiboActivityUtils.openCommentCompose(fragment.getActivity(), comment.getMicroblogInfoExt(), comment.getId(), quote);
    }

    /** Loads the page below maxId (Long.MAX_VALUE: the newest, replacing the list); one load at a time. */
    private void load(long maxId) {
        if (!loading) {
            loading = true;
            WeiboAsyncTask.executeOnPool(new AtCommentLoadTask(maxId));
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private class AtCommentLoadTask extends WeiboAsyncTask<Void, Void, List<MicroblogCommentExt>> {
        private final MicroblogExtOption option = MicroblogExtOption.createCommentMeOption();

        AtCommentLoadTask(long maxId) {
            super(getActivity(), maxId);
            maxLength = 10;
        }

        @Override
        protected List<MicroblogCommentExt> doInBackground(Void... params) {
            try {
                MicroblogCommentExtList list = MicroblogManager.INSTANCE.getMicroblogCommentService()
                        .getAtMeCommentList(maxId, maxLength, option);
                if (list != null) {
                    MicroblogContentFormatter.processCommentListContent(list.getItems(), true,
                            FontSizeUtils.getFontSizeFromStyle(context));
                    MicroblogContentUtils.postAsyncTasks(lookupHandler, null, option);
                    return list.getItems();
                }
            } catch (DaoException e) {
                lastException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<MicroblogCommentExt> comments) {
            super.onPostExecute(comments);
            loading = false;
            if (getActivity() == null) {
                return;
            }
            listView.onRefreshComplete();
            footerView.setVisibility(View.GONE);
            if (comments == null) {
                ToastPopupUtils.showShortToast(getActivity(), ErrorMessageHelper.getErrorMessage(context, lastException));
                emptyView.setVisibility(View.GONE);
                return;
            }
            noMoreData = comments.isEmpty();
            if (isDefaultMaxId()) {
                adapter.setComments(comments);
                emptyView.setText(R.string.weibo_no_data_now);
                emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                adapter.addComments(comments);
            }
            adapter.notifyDataSetChanged();
        }
    }

    static {
        Factory factory = new Factory("MsgCmtAtListFragment.java", MsgCmtAtListFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreatePullToRefreshListView",
                "com.nd.android.weiboui.fragment.msgList.MsgCmtAtListFragment",
                "android.view.LayoutInflater:android.os.Bundle", "inflater:savedInstanceState", "",
                "com.handmark.pulltorefresh.library.PullToRefreshListView"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "replyWithQuote",
                "com.nd.android.weiboui.fragment.msgList.MsgCmtAtListFragment",
                "com.nd.android.weiboui.bean.MicroblogCommentExt", "comment", "", "void"), 0);
    }
}
