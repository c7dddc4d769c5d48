/*
 * Hosts the wrong-question detail screen as a ViewPager with one WqDetailFragment page per loaded
 * wrong question, and acts as the View for WqDetailContainerPresenter. afterCreate builds the
 * views and listeners first, then creates and starts the presenter with the restored config. Page
 * selections, both from swipes and from the answer card's "ele.exp.core.CHANGE_QUIZ_POSITION"
 * event, go to presenter.onCurrentWqChanged. A drag that ends on the last loaded page asks for
 * more data while fewer pages than the config's total are loaded. The presenter calls back through
 * showDetailFragment, setCardView, setCurrentPage and the loading and progress methods, and it is
 * unsubscribed in onStop.
 */
package com.nd.ele.android.exp.wq.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExamPlayerViewUtil;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.wq.adapter.WqPagerAdapter;
import com.nd.ele.android.exp.wq.adapter.WqTabItem;
import com.nd.ele.android.exp.wq.base.BaseWqFragment;
import com.nd.ele.android.exp.wq.detail.fragment.WqDetailFragment;
import com.nd.ele.android.exp.wq.widget.ProgressDialog;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题详情页
 */
public class WqDetailContainerFragment extends BaseWqFragment implements WqDetailContainerContract.View {

    private static final String CONFIG = "config";
    private LoadingAndTipView mViewLoadingAndTip;
    private ViewPager mVpQuestionDetail;
    private TextView mBtnHeaderLeft;
    private TextView mBtnHeaderRight;
    private WqPagerAdapter mWqPagerAdapter;
    private WqDetailContainerPresenter mPresenter;
    private ProgressDialog mProgressDialog;
    /**
     * Last index passed to setCardView, seeded from the config; showAnswerCard uses it to mark the
     * current cell.
     */
    private int mCurrentIndex;

    @Restore(CONFIG)
    private WqDetailContainerConfig mWqDetailContainerConfig;

    public static WqDetailContainerFragment newInstance(Context context, WqDetailContainerConfig config){
        WqDetailContainerFragment fragment = new WqDetailContainerFragment();
        Bundle args = new Bundle();
        args.putSerializable(CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_wq_activity_wq_detail;
    }

    /**
     * initViews and initEvents run before the presenter exists; the listeners only reach
     * mPresenter when events arrive later.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initViews();
        initEvents();
        mCurrentIndex = mWqDetailContainerConfig.getCurrentIndex();
        mPresenter = new WqDetailContainerPresenter(getDataLayer(), this,
                SchedulerProvider.getInstance(), mWqDetailContainerConfig);
        mPresenter.start();

    }

    /**
     * Unsubscribes in onStop so pending presenter work does not call back into a stopped fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private void initViews(){
        initHeaderViews();
        mVpQuestionDetail = findView(R.id.vp_question_detail);
        List<WrongQuestion> wrongQuestions = new ArrayList<>();
        int total = 0;
        // With no config or a null list, the pager starts with no pages and a total of 0.
        if(mWqDetailContainerConfig != null){
            wrongQuestions = mWqDetailContainerConfig.getWrongQuestions();
            if(wrongQuestions != null){
                total = wrongQuestions.size();
            }
        }
        // Child fragment manager, so the page fragments belong to this fragment.
        mWqPagerAdapter = new WqPagerAdapter(getContext(), getChildFragmentManager(), createTabItem(wrongQuestions, total));
        mVpQuestionDetail.setAdapter(mWqPagerAdapter);
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
        // A single ProgressDialog instance is kept and reused by setProgressDialogVisible for
        // showing and dismissing.
        mProgressDialog = ProgressDialog.newInstance(getString(R.string.ele_exp_wq_load_more));
    }

    private void initHeaderViews(){
        mBtnHeaderLeft = findView(R.id.btn_header_left);
        mBtnHeaderRight = findView(R.id.btn_header_right);
    }

    private void initEvents(){
        mBtnHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        mVpQuestionDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Becomes true when a drag starts and false once the pager starts settling. It stays
            // true at IDLE only when a drag ended without a settling phase in between.
            boolean dragging = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Reports every newly selected page, so swipes and programmatic setCurrentPage calls
            // both reach the presenter.
            @Override
            public void onPageSelected(int position) {
                mPresenter.onCurrentWqChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Example: total 25, 10 pages loaded; a drag on page index 9 that returns
                        // to idle without settling calls loadMoreData. Once 25 or more pages are
                        // loaded, the same gesture shows the no-more message instead.
                        if (mVpQuestionDetail.getCurrentItem() == mWqPagerAdapter.getCount() - 1
                                && dragging) {
                            if (mWqPagerAdapter.getCount() >= mWqDetailContainerConfig.getTotal()) {
                                showMessage(R.string.ele_exp_wq_no_more_wrong_question);
                            } else {
                                mPresenter.loadMoreData();
                            }
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        dragging = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        dragging = false;
                        break;
                    default:
                        break;

                }
            }
        });
        mBtnHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.handleAnswerCardClick();
            }
        });
    }

    /**
     * Builds one detail tab per wrong question. Each tab's bundle holds its id, the config
     * component (or an empty string when there is no config) and the total; an empty or null list
     * gives an empty list.
     */
    private List<WqTabItem> createTabItem(List<WrongQuestion> wrongQuestions, int total){
        List<WqTabItem> list = new ArrayList<>();
        if(wrongQuestions != null && !wrongQuestions.isEmpty()) {
            for (WrongQuestion wq : wrongQuestions) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("wrong_question_id", wq.getWrongQuestionId());
                bundle.putString("component",
                        mWqDetailContainerConfig == null? "": mWqDetailContainerConfig.getComponent());
                // This total is the size of the list passed in, not the config's getTotal.
                bundle.putInt("total", total);
                WqTabItem wrongQuestionDetailItem = new WqTabItem(R.string.ele_exp_wq_question_detail,
                        WqDetailFragment.class, bundle);
                list.add(wrongQuestionDetailItem);
            }
        }
        return list;
    }

    /**
     * Replaces every tab with pages for the given list, which is expected to hold all loaded
     * questions, then refreshes the pager.
     */
    @Override
    public void showDetailFragment(List<WrongQuestion> wrongQuestions){
        mWqPagerAdapter.setTabItems(createTabItem(wrongQuestions, wrongQuestions == null? 0: wrongQuestions.size()));
        mWqPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setProgressDialogVisible(boolean visible){
        if(visible) {
            // Hands the same mProgressDialog instance to the helper under ProgressDialog.TAG
            // instead of creating a new one.
            ExamPlayerViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
                    new ExamPlayerViewUtil.IDialogBuilder<DialogFragment>() {
                        @Override
                        public DialogFragment build() {
                            return mProgressDialog;
                        }
                    }, ProgressDialog.TAG);
        }else{
            mProgressDialog.dismiss();
        }
    }

    /**
     * Passes the last index from setCardView and the config total, so the card shows every
     * question, including ones not loaded yet.
     */
    @Override
    public void showAnswerCard(){
        WqAnswerCardDialogFragment.showDialog(getChildFragmentManager(), mCurrentIndex, mWqDetailContainerConfig.getTotal());
    }

    @Override
    public void setCardView(int currentIndex) {
        // Stored even when the header button is absent, so a later showAnswerCard still marks the
        // right cell.
        mCurrentIndex = currentIndex;
        if(mBtnHeaderRight != null){
            String text = AppContextUtil.getString(R.string.ele_exp_wq_current_position,
                    currentIndex + 1, mWqDetailContainerConfig.getTotal());

            SpannableString str = new SpannableString(text);
            // The span boundaries assume the formatted text starts with the current number.
            // Example: index 4 and total 20 give "5" with length 1, so [0,1) gets the
            // current-position colour and [1,end) gets ele_exp_color7.
            str.setSpan(new ForegroundColorSpan(
                    AppContextUtil.getColor(R.color.ele_exp_color7)), String.valueOf(currentIndex + 1).length(), text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(
                    AppContextUtil.getColor(R.color.ele_exp_wq_cur_position)), 0, String.valueOf(currentIndex + 1).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBtnHeaderRight.setText(str);
            // Content description for accessibility, made from the same 1-based index and total as
            // the visible text.
            mBtnHeaderRight.setContentDescription(getString(R.string.ele_exp_core_title_question_index_answer_card,
                    String.valueOf(currentIndex + 1), String.valueOf(mWqDetailContainerConfig.getTotal())));

        }
    }

    @Override
    public void setCurrentPage(int currentPage) {
        if(mVpQuestionDetail != null){
            // Smooth scroll; onPageSelected then fires and reports the new page to the presenter.
            mVpQuestionDetail.setCurrentItem(currentPage, true);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if(active) {
            mViewLoadingAndTip.showLoadingView();
        }else{
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String remark) {
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_core_ic_empty_or_error, remark);
    }

    /**
     * Receives the position posted by WqAnswerCardDialogFragment when a cell is tapped and
     * forwards it to the presenter, the same path as a swipe.
     */
    @ReceiveEvents(name = "ele.exp.core.CHANGE_QUIZ_POSITION")
    private void changeQuizPositionEvent(int position){
        mPresenter.onCurrentWqChanged(position);
    }
}
