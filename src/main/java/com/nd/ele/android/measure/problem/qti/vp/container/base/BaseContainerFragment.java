/*
 * Base screen for quiz containers. It holds a ViewPager of per-quiz body fragments, a title bar
 * with a back button and an optional answer-card button showing the position, and a loading or tip
 * overlay. A presenter created by the subclass drives it through ContainerContract.View, mainly by
 * setting the ProblemContext, showing the quiz body and toggling loading. Lifecycle calls are
 * passed on to that presenter. Events received from the bus move the pager, relay prepare-quiz
 * requests, and on the first body load reveal the title bar and hide loading. mProblemContext must
 * be set before pages or the title are updated, because both read the current quiz count from it.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.base.BasePbmFragment;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiCacheManager;
import com.nd.ele.android.exp.core.player.widget.CustomViewPager;
import com.nd.ele.android.measure.problem.qti.vp.widget.LoadingAndTipView;
import com.nd.ele.android.measure.problem.utils.ExamAnalyticsUtil;
import com.nd.ele.android.measure.problem.view.card.ExamCardPpwHelper;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;
import com.nd.hy.android.problem.extras.view.dialog.OnConfirmClickListener;
import com.nd.hy.android.problem.extras.view.dialog.ProblemConfirmDialog;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseContainerFragment extends BasePbmFragment implements ContainerContract.View {


    /**
     * How long to wait after an ON_NEXT_QUIZ event before moving to the following page.
     */
    private static final int ON_NEXT_QUIZ_DELAY_MILLIS = 500;
    private static final int OFFSCREEN_PAGE_LIMIT = 2;//预加载当前quiz前后各两个(即最多存在5个fragment)


    protected CustomViewPager mVpProblem;
    protected LoadingAndTipView mViewLoadingAndTip;
    /**
     * Subclasses set this back to true so that the next ON_BODY_LOAD_FINISHED runs
     * onJsFirstLoadQuizFinish again.
     */
    protected boolean mFirstLoadQuizFinish = true;//是否是第一个quiz加载完成（初始化界面）
    /**
     * Uses the same key that subclasses use when they put the config into the fragment arguments.
     */
    @Restore("MEASURE_PROBLEM_CONFIG")
    protected MeasureProblemConfig mMeasureProblemConfig;
    protected ProblemContext mProblemContext;
    protected ContainerContract.Presenter mPresenter;
    protected ProblemBodyPagerAdapter mQuizPagerAdapter;

    private TextView mTvAnswerCard;

    protected ExamCardPpwHelper mAnswerCard;
    private TextView mTvBack;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter adds its own state to the same bundle.
        mPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onDetach() {
        // The presenter is told before the fragment itself detaches.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // The presenter is told to unsubscribe on every stop; onResume notifies it again.
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String tip) {
        mViewLoadingAndTip.showTipView(R.drawable.hyee_ic_error, tip);
    }

    /**
     * Runs once per first-load cycle. It shows the title at the presenter's current position and
     * then removes the loading view.
     */
    private void onJsFirstLoadQuizFinish() {
        showTitleBar(mPresenter.getCurrentPosition());
        setLoadingIndicator(false);
    }

    protected void showTitleBar(int position) {
        // Not every layout has the card button, so every use of it is null-checked.
        if (mTvAnswerCard != null) {
            mTvAnswerCard.setVisibility(View.VISIBLE);
        }
        updateTitleBarQuizPosition(position);
    }

    @Override
    public void showQuizBody(int count, int position) {
        // Each call builds a new adapter with a fixed count, replacing the pages of any earlier
        // call.
        mQuizPagerAdapter = new ProblemBodyPagerAdapter(getChildFragmentManager(), count);
        mVpProblem.setAdapter(mQuizPagerAdapter);
        mVpProblem.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        // Jumps without animation to the starting quiz.
        mVpProblem.setCurrentItem(position, false);
        mVpProblem.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onQuizPositionChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setProblemContext(ProblemContext problemContext) {
        mProblemContext = problemContext;
    }

    @Override
    public void showDisableDialog() {
        // A confirm dialog saying the content is disabled; pressing OK closes the whole activity.
        DialogUtils.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
                new DialogUtils.IDialogBuilder<android.support.v4.app.DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        ProblemConfirmDialog dialog = ProblemConfirmDialog.newInstance(false, false);
                        dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
                            @Override
                            public void onClick(boolean isOk) {
                                if (isOk) {
                                    getActivity().finish();
                                }
                            }
                        });
                        dialog.setContent(getString(R.string.hyee_disable_ask_admin));
                        return dialog;
                    }
                }, "showDisableDialog");
    }

    /**
     * Called by the pager adapter each time it needs a page that is not kept in memory.
     */
    protected abstract BasePbmFragment getBodyFragment(int position, MeasureProblemConfig problemConfig);

    /**
     * Used by the title back button, and by the device back key when the answer card is not open.
     */
    protected abstract void onBackPressed();

    protected void initView() {
        mTvBack = (TextView) findView(R.id.tv_back);
        mVpProblem = (CustomViewPager) findView(R.id.vp_problem);
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mTvAnswerCard = (TextView) findView(R.id.tv_card);
        if (mTvAnswerCard != null) {
            mTvAnswerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fast-click check is per view id, so it does not affect the throttling of
                    // other buttons.
                    if (FastClickUtil.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    showAnswerCard();
                }
            });
        }
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @ReceiveEvents(name = "ele.measure.problem.CONTAINER_DEVICE_BACK_PRESS")
    protected void onDevicesBackPressed() {
        // Device back first closes an open answer card and only then goes back.
        if (isAnswerCardShowing()) {
            dismissAnswerCard();
        } else {
            onBackPressed();
        }
    }

    protected void showAnswerCard() {
        // The analytics event is sent on every call, even when the card is already open or the
        // fragment is detached.
        ExamAnalyticsUtil.viewScantronView(mMeasureProblemConfig.getExamId());
        if (isAdded()) {
            if (isAnswerCardShowing()) {
                return;
            }
            List<AnswerCardInfo> answerCardInfoList;
            // 16: 错题解析
            if (mProblemContext.getProblemType() == ProblemType.ERROR_ANALYSE) {
                answerCardInfoList = QtiCacheManager.getInstance().getErrorAnswerCardInfoList();
            } else {
                answerCardInfoList = QtiCacheManager.getInstance().getAnswerCardInfoList();
            }
            // A new helper is built each time, opening at the presenter's current position and
            // anchored to the card button.
            mAnswerCard = new ExamCardPpwHelper(getActivity(),
                    mPresenter.getCurrentPosition(), mProblemContext,
                    answerCardInfoList, mMeasureProblemConfig.getMeasureModuleType());
            mAnswerCard.show(mTvAnswerCard, R.style.HyPbmAnimFromRight);
        }
    }

    protected void dismissAnswerCard() {
        if (isAdded()) {
            if (mAnswerCard != null) {
                mAnswerCard.getAnswerCardPopupWindow().dismiss();
            }
        }
    }

    protected boolean isAnswerCardShowing() {
        // False when the fragment is detached or no card has been created yet.
        return isAdded() && mAnswerCard != null && mAnswerCard.getAnswerCardPopupWindow().isShowing();
    }

    protected void onQuizPositionChange(int position) {
        mPresenter.onQuizPositionChange(position);
        updateTitleBarQuizPosition(position);
    }

    @Override
    public void updateMeasureProblemConfig(MeasureProblemConfig measureProblemConfig) {
        mMeasureProblemConfig = measureProblemConfig;
    }

    @ReceiveEvents(name = "ele.measure.problem.ON_PREPARE_QUIZ")
    private void onPrepareQuiz(final int position) {
        Ln.d("onPrepareQuiz position: " + position);
        // Passes the position on under the core module's event name.
        mPresenter.postEvent("problem.core.ON_PREPARE_QUIZ", position);
    }

    protected void updateTitleBarQuizPosition(int position) {
        if (mTvAnswerCard != null) {
            // Turns the zero-based index into the number shown. For example, index 0 with 10
            // quizzes gives 1 and 10, and the colour covers String.valueOf(1).length() = 1
            // character from index 0. This relies on the format string starting with the current
            // number.
            int mCurrentPosition = position + 1;
            int count = mProblemContext.getCurrentQuizCount();
            SpannableString spannableString = new SpannableString(AppContextUtil.getString(R.string.hyee_quiz_current_position, mCurrentPosition, count));
            spannableString.setSpan(new ForegroundColorSpan(
                            AppContextUtil.getColor(R.color.hyee_quiz_cur_position)), 0, String.valueOf(mCurrentPosition).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvAnswerCard.setText(spannableString);
        }
    }

    @ReceiveEvents(name = "ele.measure.problem.CHANGE_QUIZ_POSITION")
    private void changeQuizPositionEvent(int position) {
        // Positions outside the current count are ignored. With 10 quizzes, position 10 does
        // nothing.
        if (position >= 0 && position < mProblemContext.getCurrentQuizCount()) {
            mVpProblem.setCurrentItem(position, false);
        }
    }

    @ReceiveEvents(name = "ele.measure.problem.ON_NEXT_QUIZ")
    private void onNextQuiz(final int position) {
        // Waits 500 ms off the main thread and then returns to it. The pager advances only if the
        // fragment is still added and the user is still on the quiz that raised the event. On the
        // last quiz, position + 1 equals the count, and ViewPager clamps that to the last page.
        if (position >= 0 && position < mProblemContext.getCurrentQuizCount()) {
            Observable.just(null).delay(ON_NEXT_QUIZ_DELAY_MILLIS, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            if (isAdded() && mPresenter.getCurrentPosition() == position) {
                                mVpProblem.setCurrentItem(position + 1, false);
                            }
                        }
                    });
        }
    }

    @ReceiveEvents(name = "ele.measure.problem.ON_BODY_LOAD_FINISHED")
    private void onJsLoadQuizFinish() {
        // Only the first load event after the flag is set does anything; later ones are ignored.
        if (mFirstLoadQuizFinish) {
            mFirstLoadQuizFinish = false;
            onJsFirstLoadQuizFinish();
        }
    }

    /**
     * An inner class, so it can call the fragment's getBodyFragment. Its page count is fixed when
     * it is built, and FragmentStatePagerAdapter saves and drops pages that leave the offscreen
     * window.
     */
    public class ProblemBodyPagerAdapter extends FragmentStatePagerAdapter {
        private int mCount;

        public ProblemBodyPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            mCount = count;
        }

        @Override
        public Fragment getItem(int position) {
            // Reads the config field when each page is created, so updateMeasureProblemConfig
            // affects only pages created after it.
            return getBodyFragment(position, mMeasureProblemConfig);
        }

        @Override
        public int getCount() {
            return mCount;
        }
    }
}
