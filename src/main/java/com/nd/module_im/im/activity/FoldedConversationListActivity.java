package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.adapter.RecentContactAdapter;
import com.nd.module_im.im.presenter.IFoldedConversationPresenter;
import com.nd.module_im.im.viewmodel.FoldedRecentConversation;
import com.nd.module_im.im.viewmodel.IRecentConversation;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The page of a chat list entry that folds several conversations (application agents, official
 * accounts, the community): the folded conversations as chat list rows, under the entry's title.
 */
public abstract class FoldedConversationListActivity extends BaseIMCompatActivity
        implements IFoldedConversationPresenter.IView {
    private RecentContactAdapter mAdapter;
    private ProgressBar mProgress;
    private IFoldedConversationPresenter mPresenter;
    private Subscription mTitleSubscription;

    /** The chat list entry whose conversations the page lists; null when it has none. */
    protected abstract FoldedRecentConversation createFoldedConversation();

    /** The presenter of the page's list. */
    protected abstract IFoldedConversationPresenter createPresenter(FoldedRecentConversation folded);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        content.addView(toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        FrameLayout frame = new FrameLayout(this);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecentContactAdapter(this);
        list.setAdapter(mAdapter);
        frame.addView(list);
        mProgress = new ProgressBar(this);
        mProgress.setVisibility(View.GONE);
        frame.addView(mProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        content.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);

        FoldedRecentConversation folded = createFoldedConversation();
        if (folded == null) {
            finish();
            return;
        }
        mTitleSubscription = folded.getName(this, 0).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence title) {
                        setTitle(title);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mPresenter = createPresenter(folded);
        mPresenter.init();
        mPresenter.getFoldedConversations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void updateList(Pair<DiffUtil.DiffResult, List<IRecentConversation>> result) {
        mAdapter.setConversations(new ArrayList<>(result.second));
        result.first.dispatchUpdatesTo(mAdapter);
    }

    @Override
    public void toast(int messageRes) {
        ToastUtils.display(this, messageRes);
    }

    @Override
    public List<IRecentConversation> getList() {
        return mAdapter.getConversations();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.quit();
        }
        if (mTitleSubscription != null) {
            mTitleSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
