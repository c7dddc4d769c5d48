package com.nd.android.weiboui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.weiboui.CommentPresenter;
import com.nd.android.weiboui.LoadInfoTask;
import com.nd.android.weiboui.MicroblogCommentAdapter;
import com.nd.android.weiboui.MicroblogDetailView;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogCommentExtList;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.widget.weibo.MicroblogViewFactory;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.android.weiboui.widget.weibo.footerView.FooterItemCommentView;
import com.nd.android.weiboui.widget.weibo.footerView.FooterItemPraiseView;
import com.nd.app.factory.tbdx.R;

import utils.wbAtUtils.WbAtView;

/**
 * 微博详情 (extra "topicinfo", or the microblog's "tweet_id", or the page parameter "id"): the
 * microblog, its comments below, newest first, scrolling together, and a bottom bar with its comment button (which opens
 * the comment page) and praise button, each with its count; refreshed when a comment or praise of it
 * is sent.
 */
public class MicroblogDetailActivity extends WeiboBaseActivity implements MicroblogDetailView {

    /** The comment list's sort header: by time or by praise. */
    public interface CommentSortCallback {
        void onSortByTime();

        void onSortByHot();
    }

    /** A tap on a comment of the list. */
    public interface OnCommentItemClickListener {
        void onItemClick(MicroblogCommentAdapter adapter, View itemView, int position);
    }

    private final CommentPresenter presenter = new CommentPresenter();
    private FrameLayout header;
    private RecyclerView comments;
    private MicroblogCommentAdapter adapter;
    private MicroblogViewFactory.MicroblogViewProxy microblogView;
    private FooterItemCommentView commentButton;
    private FooterItemPraiseView praiseButton;
    private String microblogId;
    private MicroblogInfoExt microblog;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        microblog = (MicroblogInfoExt) getIntent().getSerializableExtra("topicinfo");
        microblogId = microblog != null ? microblog.getId() : getIntent().getStringExtra("tweet_id");
        if (microblogId == null) {
            microblogId = getIntent().getStringExtra("id");
        }
        if (TextUtils.isEmpty(microblogId)) {
            finish();
            return;
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // the title bar, its back arrow closing the page, as the microblog's other pages
        Toolbar toolbar = new Toolbar(this);
        page.addView(toolbar);
        // the microblog scrolls with its comments, which all follow it (the list at its full height)
        LinearLayout microblogAndComments = new LinearLayout(this);
        microblogAndComments.setOrientation(LinearLayout.VERTICAL);
        header = new FrameLayout(this);
        header.setId(R.id.weibo_detail_header);
        microblogAndComments.addView(header);
        comments = new RecyclerView(this);
        comments.setId(R.id.weibo_detail_comments);
        comments.setLayoutManager(new LinearLayoutManager(this));
        comments.setNestedScrollingEnabled(false);
        newCommentList();
        microblogAndComments.addView(comments);
        NestedScrollView scroll = new NestedScrollView(this);
        scroll.addView(microblogAndComments);
        page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bottomBar = new LinearLayout(this);
        commentButton = new FooterItemCommentView(this);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (microblog != null) {
                    WeiboActivityUtils.openCommentCompose(MicroblogDetailActivity.this, microblog, null, null);
                }
            }
        });
        commentButton.getContentView().setId(R.id.weibo_detail_comment);
        bottomBar.addView(commentButton.getContentView());
        praiseButton = new FooterItemPraiseView(this);
        praiseButton.getContentView().setId(R.id.weibo_detail_praise);
        bottomBar.addView(praiseButton.getContentView());
        page.addView(bottomBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.weibo_view_microblog_footer_height)));
        setContentView(page);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.weibo_detail_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!firstGradePage);
        toolbar.setNavigationOnClickListener(v -> finish());

        presenter.attach(this);
        if (microblog != null) {
            onMicroblogLoaded(microblog);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
                new IntentFilter("com.nd.android.weibo.refresh_microblog"));
        reload();
    }

    /** An empty comment list, which the next comments loaded fill. */
    private void newCommentList() {
        adapter = new MicroblogCommentAdapter(this);
        adapter.setListType(1);
        comments.setAdapter(adapter);
    }

    private void reload() {
        presenter.loadWeibo(microblogId);
        presenter.loadComments(microblogId, 0, "desc", 1, true);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onMicroblogLoaded(MicroblogInfoExt microblogInfo) {
        if (microblogInfo == null) {
            return;
        }
        microblog = microblogInfo;
        if (microblogView == null) {
            microblogView = MicroblogViewFactory.getMicroblogView(this, microblogInfo, ViewConfig.createDetailConfig());
            if (microblogView == null) {
                return;
            }
            header.addView(microblogView.getView());
        }
        microblogView.setMicroblog(microblogInfo);
        if (microblogInfo.getObjectCount() != null) {
            commentButton.bindMicroblog(microblogInfo);
            praiseButton.bindMicroblog(microblogInfo);
        }
    }

    /** Opens the comment page with a reply to this comment begun. */
    public void replyComment(MicroblogCommentExt comment) {
        MicroblogUser user = comment.getUser();
        String reply = getString(R.string.weibo_reply_comment_head_no_at)
                + WbAtView.getMTagString(user == null ? String.valueOf(comment.getUid()) : user.getNickname(), comment.getUid())
                + ":";
        WeiboActivityUtils.openCommentCompose(this, microblog, comment.getId(), reply);
    }

    @Override
    public void onCommentsLoaded(int commentSortByType, MicroblogCommentExtList comments, boolean isPull) {
        if (isPull) {
            newCommentList();
        }
        adapter.finishLoadingQuietly();
        if (comments != null && comments.getItems() != null) {
            adapter.appendComments(comments.getItems());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInteractionsLoaded(CmtIrtInterActionList interactions, boolean isPull) {
    }

    @Override
    public void onCounterLoaded(CmtIrtObjectCounter counter, boolean isFirstTime) {
    }

    @Override
    public void onMicroblogListLoaded(MicroblogInfoExtList microblogs, boolean isPull) {
    }

    @Override
    public void onInfoTaskLoaded(LoadInfoTask microblogLoadInfoTask) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMicroblogError(Throwable error) {
        ToastPopupUtils.showToast(this, R.string.weibo_data_err);
    }

    @Override
    public void onMicroblogListError(Throwable error, boolean isPull) {
    }

    @Override
    public void onCommentsError(Throwable error, boolean isPull) {
        adapter.finishLoading(true);
    }

    @Override
    public void onInteractionsError(Throwable error, boolean isPull) {
    }
}
