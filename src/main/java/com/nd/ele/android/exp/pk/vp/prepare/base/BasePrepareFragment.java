/*
 * Base fragment for the PK preparation page. Subclasses supply the widgets and a presenter; this
 * class wires them up, starts the presenter once views are bound, and renders the PK detail the
 * presenter pushes back through refreshView. The flag mIsRefreshByResume makes the next resume
 * reload the detail with the swipe spinner showing. It is set when the user leaves for the answer
 * page, when the presenter asks for it, or when a REFRESH_PREPARE_FRAGMENT event arrives.
 * Presenter subscriptions are cleared on stop, and server time is released on destroy.
 */
package com.nd.ele.android.exp.pk.vp.prepare.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.widget.ExpComSimpleHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.data.model.pk.PkDetailV2;
import com.nd.ele.android.exp.data.model.pk.PkVo;
import com.nd.ele.android.exp.data.model.type.PkTimeZoneType;
import com.nd.ele.android.exp.pk.common.helper.PkGoPageHelper;
import com.nd.ele.android.exp.pk.vp.base.PkBaseFragment;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.velsavan.android.rt.RichTextView;

/**
 * 考试准备页界面
 */
public abstract class BasePrepareFragment extends PkBaseFragment implements BasePrepareContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "BasePrepareFragment";
    @Restore("pk_id")
    protected String mExamId;

    protected BasePreparePresenter mPresenter;

    protected ExpComSimpleHeader mSimpleHeader;

    protected SwipeRefreshLayoutPlus mSrlPrepare;

    protected LoadingAndTipView mLoadingAndTipView;

    protected TextView mTvResponseDuration;
    protected TextView mTvFirstResponse;
    protected TextView mTvPblRanking;
    protected PkTimeZoneType mPkTimeZoneType;
    protected boolean mIsOnPause;
    protected boolean mIsRefreshByResume;

    protected RichTextView mRtvDescription;

    protected PkDetailV2 mPkDetailV2;

    public BasePrepareFragment() {
        super();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Views must be bound before the presenter starts, because start() immediately calls
        // setLoadingIndicator on the loading view.
        initView();
        initClickEvent();


        // A null presenter is only logged, and the page then never starts loading.
        mPresenter = getPresenter();

        if (mPresenter == null) {
            ExpLog.d(TAG, "mPresenter is null");
        } else {
            mPresenter.start();
        }

    }

    /**
     * Called once from afterCreate; the result is kept in mPresenter and used by every later
     * lifecycle and click handler.
     */
    protected abstract BasePreparePresenter getPresenter();

    @Override
    public void onReadyResume() {
        super.onReadyResume();

        if (mPresenter != null) {
            // The base presenter's onResume is empty, so this only matters for subclasses that
            // override it.
            mPresenter.onResume();
        }

        // Reloads when a refresh was requested, or when the fragment has paused while the swipe
        // spinner was still running, so an interrupted refresh is retried. The flag is cleared
        // first, so one request gives one reload.
        if (mIsRefreshByResume || (mIsOnPause && mSrlPrepare != null && mSrlPrepare.isRefreshing())) {
            mIsRefreshByResume = false;
            mSrlPrepare.setRefreshing(true);
            mPresenter.getPkDetail();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This class only ever sets it to true; the resume check above reads it.
        mIsOnPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // CompositeSubscription.clear() cancels pending requests but leaves the container
            // usable, so requests made after a later resume can still be added.
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the ServerTimeUtils.init that the presenter performs before loading the
        // detail.
        ServerTimeUtils.onDestroy();
    }

    @Override
    public boolean isAddedFragment() {
        // The presenter's detail and time callbacks use this to drop results after the fragment is
        // detached.
        return isAdded();
    }

    protected void initView() {
        mSimpleHeader = getSimpleHeader();
        mLoadingAndTipView = getLoadingAndTipView();
        mSrlPrepare = getSwipeRefreshLayout();

        mTvPblRanking = getPblRanking();
        mTvFirstResponse = getResponse();
        mTvResponseDuration = getResponseDuration();

        mRtvDescription = getDescription();

        mSrlPrepare.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mSrlPrepare.setScrollview(getScrollViewContainer());
        // Disabled here, so a user pull does not reach onRefresh unless something enables the
        // layout later.
        mSrlPrepare.setEnabled(false);
    }

    protected void initClickEvent() {
        mSimpleHeader.bindBackAction(getActivity());

        mTvFirstResponse.setOnClickListener(this);
        mSrlPrepare.setOnRefreshListener(this);
        mTvPblRanking.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        mPresenter.getPkDetail();
    }

    @Override
    public void onClick(View v) {
        // Ignores repeated clicks on the same view id within FastClickUtil's double-click window.
        if (FastClickUtil.isFastDoubleClick(v.getId())) {
            return;
        }

        int viewId = v.getId();
        if (viewId == mTvFirstResponse.getId()) {
            // The response button always opens the answer page as a first attempt.
            clickAnswerBtn(true);
        } else if (mTvPblRanking != null && viewId == mTvPblRanking.getId()) {
            PkGoPageHelper.goPageToPkRanking(getContext(), mExamId);
        }
    }

    /**
     * Precondition: refreshView must already have stored mPkDetailV2. The PK name is null when the
     * detail has no PkVo. Setting the flag makes returning from the answer page reload the detail.
     */
    protected void clickAnswerBtn(boolean isFirst) {
        String pkName = null;
        PkVo pkVo = mPkDetailV2.getPkVo();
        if (pkVo != null) {
            pkName = pkVo.getName();
        }
        PkGoPageHelper.goPagePkAnswer(getContext(), mExamId, pkName, isFirst);
        mIsRefreshByResume = true;
    }

    @Override
    public void refreshView(PkDetailV2 examDetail) {
        // Stored before the PkVo check, so clickAnswerBtn can still read it. When the PkVo is
        // missing, the header and texts keep their previous content.
        mPkDetailV2 = examDetail;
        PkVo pkVo = examDetail.getPkVo();
        if (pkVo == null) {
            return;
        }

        mSimpleHeader.setCenterText(pkVo.getName());

        // 答题时长
        long answerTime = pkVo.getAnswerTime();
        if (mTvResponseDuration != null) {
            // Zero shows the infinite-time text. Any other value is integer-divided by 60 before
            // formatting, so 1800 gives 30 and 90 gives 1.
            if (answerTime == 0) {
                mTvResponseDuration.setText(R.string.ele_exp_pk_infinite_time);
            } else {
                mTvResponseDuration.setText(AppContextUtil.getString(R.string.ele_exp_pk_duration, answerTime / 60));
            }
        }
        // 描述
        String description = pkVo.getDescription();
        // A null or empty description leaves the rich text view's earlier content in place.
        if (!TextUtils.isEmpty(description)) {
            mRtvDescription.setHtmlFromString(description);
        }
    }

    /**
     * Reached through the event bus by name. It removes the sticky event so it is not delivered
     * again, and only sets the flag; the reload happens at the next onReadyResume.
     */
    @ReceiveEvents(name = "REFRESH_PREPARE_FRAGMENT")
    private void refreshStatus() {
        ExpLog.d(TAG, "refreshStatus");
        EventBus.clearStickyEvents("REFRESH_PREPARE_FRAGMENT");
        mIsRefreshByResume = true;
    }

    @Override
    public void setResponseBtnContent(int contentId, boolean enrollEnd) {
        this.setResponseBtnContent(AppContextUtil.getString(contentId), enrollEnd);
    }
    @Override
    public void setResponseBtnContent(String content, boolean enrollEnd) {
        // The enabled state follows the enrollEnd argument, and the click listener is reattached
        // each time.
        mTvFirstResponse.setText(content);
        mTvFirstResponse.setEnabled(enrollEnd);
        mTvFirstResponse.setOnClickListener(this);
    }

    @Override
    public void setExamTimeZoneType(PkTimeZoneType pkTimeZoneType) {
        this.mPkTimeZoneType = pkTimeZoneType;
    }


    @Override
    public void setResponseBtnEnable(boolean enrollEnd) {
        mTvFirstResponse.setEnabled(enrollEnd);
    }

    @Override
    public void setIsRefreshByResume(boolean isRefreshByResume) {
        this.mIsRefreshByResume = isRefreshByResume;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSrlPrepare.setRefreshing(refreshing);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            // Hiding the loading view also stops the swipe spinner, so the first load and a pull
            // refresh both finish through this call.
            mSrlPrepare.setRefreshing(false);
            mLoadingAndTipView.dismissLoadingView();
        }

    }

    @Override
    public void showErrorIndicator(String msg) {
        // Retry restarts the whole flow from the access-rule check, not just the detail request.
        mLoadingAndTipView.showTipView(R.drawable.ele_exp_pk_ic_empty, msg, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                mPresenter.start();
            }
        });

    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    /**
     * initView calls each getter once and caches the result in the matching field; refreshView
     * allows the response-duration view to be null.
     */
    public abstract ExpComSimpleHeader getSimpleHeader();

    public abstract SwipeRefreshLayoutPlus getSwipeRefreshLayout();

    public abstract ScrollView getScrollViewContainer();

    public abstract TextView getResponse();

    public abstract TextView getResponseDuration();

    public abstract LoadingAndTipView getLoadingAndTipView();

    public abstract RichTextView getDescription();

    public abstract TextView getPblRanking();
}
