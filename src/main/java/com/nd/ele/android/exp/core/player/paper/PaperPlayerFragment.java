/*
 * Runs the paper answering screen: a pager of quiz pages, optionally followed by one answer-card
 * page, plus a floating more/feedback button and the submit dialogs. It is the view side of a
 * presenter created in afterCreate; showQuizPlayer builds the pager and setProblemContext supplies
 * the shared ProblemContext that nearly every method reads. Bus events named in the ReceiveEvents
 * annotations drive preparing, moving, resetting, submitting and finishing. Every accepted move
 * ends in onQuizPositionChange, the only writer of mCurrentPosition. Forward swipes are checked
 * against drag rules that can jump further ahead or bounce back. The first-load flag makes swipe
 * handling wait until the first quiz page reports it has loaded.
 */
package com.nd.ele.android.exp.core.player.paper;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.common.utils.FragmentUtils;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.model.PaperDragRule;
import com.nd.ele.android.exp.core.data.model.QuizDragRule;
import com.nd.ele.android.exp.core.extra.card.AnswerCardFragment;
import com.nd.ele.android.exp.core.extra.more.MoreOperateDialogFragment;
import com.nd.ele.android.exp.core.extra.photo.CsUploadPhoto;
import com.nd.ele.android.exp.core.extra.submit.AutoSubmitDialogFragment;
import com.nd.ele.android.exp.core.extra.submit.ManualSubmitDialogFragment;
import com.nd.ele.android.exp.core.extra.submit.NoConfirmSubmitDialogFragment;
import com.nd.ele.android.exp.core.player.quiz.QuizPlayerFragment;
import com.nd.ele.android.exp.core.player.widget.CustomViewPager;
import com.nd.ele.android.exp.core.player.widget.DragImageView;
import com.nd.ele.android.exp.core.provider.ExpPlayerEventProvider;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.device.KeyBoardUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 主界面Fragment
 */
public final class PaperPlayerFragment extends BaseCoreFragment implements PaperPlayerContract.View {

    /**
     * With FragmentStatePagerAdapter, pages within two positions of the current one stay alive,
     * and pages further out are destroyed and rebuilt through getItem.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 2;
    public static final String TAG = "PaperPlayerFragment";

    private PaperPlayerContract.Presenter mPresenter;
    /**
     * The key must stay equal to the one newInstance writes, or the config will not be filled in
     * from the arguments.
     */
    @Restore("exp_core_config")
    private ExpCoreConfig mExpCoreConfig;
    /**
     * Supplied through setProblemContext; the pager callbacks, the adapter and the event handlers
     * all dereference it without a null check.
     */
    private ProblemContext mProblemContext;

    private QuizPlayerPagerAdapter mQuizPagerAdapter;

    private DragImageView mIvMore;
    private CustomViewPager mVpQuizPlayer;
    private CsUploadPhoto mCsUploadPhoto;
    /**
     * The last position accepted by onQuizPositionChange; inside onPageSelected it is still the
     * old page, so it is the base for deciding swipe direction.
     */
    private int mCurrentPosition;
    /**
     * Stays true until the first ON_QUIZ_PLAYER_LOAD_FINISHED event and becomes true again on
     * ON_RESET_PAPER_PLAYER.
     */
    private boolean mFirstQuizPlayerLoadFinish = true;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_paper_player;
    }

    public static PaperPlayerFragment newInstance(ExpCoreConfig expCoreConfig) {
        return FragmentBuilder.create(new PaperPlayerFragment()).putSerializable(
                "exp_core_config", expCoreConfig).build();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The widgets are looked up before the presenter is built with this view and started, so
        // its callbacks find mVpQuizPlayer and mIvMore set.
        initView();
        initPresenter(savedInstanceState);

        // Ends the on-create timing span and opens the data-operation span under paired names.
        ConsumeUtils.iEnd("core_response_on_create");
        ConsumeUtils.iStart("core_response_operate_data");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes its own state into the same bundle, which comes back to its
        // constructor through initPresenter when the fragment is recreated.
        mPresenter.onSaveInstanceState(outState);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Guarded because the presenter only exists once afterCreate has run.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        // The uploader is only created on the first load finish, so it is null if no quiz page
        // ever loaded.
        if (mCsUploadPhoto != null) {
            mCsUploadPhoto.unwatchUploadTask();
        }
    }

    @Override
    public void showQuizPlayer(int currentQuizCount, int currentPosition) {
        // A new adapter is built on each call; its count may be one more than currentQuizCount
        // when an answer card is appended.
        mQuizPagerAdapter = new QuizPlayerPagerAdapter(getChildFragmentManager(), currentQuizCount);
        mVpQuizPlayer.setAdapter(mQuizPagerAdapter);
        mVpQuizPlayer.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);

        // 滚动到指定位置
        mVpQuizPlayer.setCurrentItem(currentPosition, false);
        //如果首次定位到非第一题,触发题目切换事件
        if (currentPosition > 0) {
            // The listener is attached only below, so this setCurrentItem does not reach
            // onPageSelected, and the change is applied by hand. Position 0 is skipped because it
            // matches the field's initial value.
            onQuizPositionChange(currentPosition);
        }

        mVpQuizPlayer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                ExpLog.d(TAG, "onPageSelected, position=" + position + "; mCurrentPosition=" + mCurrentPosition);
                if (mFirstQuizPlayerLoadFinish) { // 首次定位完成前，忽略页面切换
                    return;
                }

                // The position finally reported. Example: current 3, swipe to 4, rule target 6:
                // the pager jumps to 6 and 6 is reported.
                int targetPosition = position;
                boolean isDragRuleResponse = mProblemContext.isDragRuleResponseType();
                // Evaluated from the page being left; a null rule means no drag rule applies,
                // which is handled in the else branch below.
                PaperDragRule paperDragRule = DragRuleHelper.canDrag(mProblemContext,
                        mCurrentPosition, isDragRuleResponse);
                // 向右滑动
                if (position > mCurrentPosition) {
                    if (paperDragRule != null) {
                        ExpLog.d(TAG, "onPageSelectedRight, isCanDrag="
                                + paperDragRule.isCanDrag() + "; targetPosition="
                                + paperDragRule.getTargetPosition());

                        if (paperDragRule.isCanDrag()) {
                            // A target at or before the swiped-to page needs no jump, so the
                            // normal one-page move stands.
                            if (paperDragRule.getTargetPosition() > position) {
                                // 可以拖动时，跳转到目标题目的Fragment位置
                                targetPosition = paperDragRule.getTargetPosition();
                                // Stores the jump from mCurrentPosition to targetPosition in the
                                // drag-rule data.
                                DragRuleHelper.putQuizDragRule(mProblemContext, mCurrentPosition, targetPosition);

                                // Refreshes the card when the jump lands on the answer card and
                                // skips at least one quiz. From 3 to 6, 5 > 3 refreshes; from 3 to
                                // 4, 3 > 3 does not.
                                if (PaperPlayerHelper.isAnswerCardPager(mProblemContext, targetPosition)
                                        && targetPosition - 1 > mCurrentPosition) {
                                    EventBus.postEvent("ele.exp.core.REFRESH_ANSWER_CARD");
                                }

                                mVpQuizPlayer.setCurrentItem(targetPosition, false);
                            }
                        } else {
                            // 不可以拖动时，跳回到当前题目的Fragment位置
                            targetPosition = mCurrentPosition;
                            // The denied swipe is undone, and targetPosition equals
                            // mCurrentPosition, so the position reported below does not change.
                            mVpQuizPlayer.setCurrentItem(mCurrentPosition, false);

                            // The tip is shown only when the rule carries a non-empty message.
                            if (!TextUtils.isEmpty(paperDragRule.getTipMsg())) {
                                showMessage(paperDragRule.getTipMsg());
                            }
                        }
                    } else {
                        // For drag-rule response papers, plain forward moves are recorded too, as
                        // are jumps.
                        if (isDragRuleResponse) {
                            // 没有拖动规则时，记录本次拖动的位置
                            DragRuleHelper.putQuizDragRule(mProblemContext, mCurrentPosition, targetPosition);
                        }
                    }
                }
                // 向左滑动
                else if (position < mCurrentPosition && isDragRuleResponse) {
                    // Reads the rule stored for the page being left; with none, previousPosition
                    // becomes -1 and the swipe stands.
                    QuizDragRule quizDragRule = ExpCacheManager.getInstance().getQuizDragRule(mCurrentPosition);
                    int previousPosition = quizDragRule != null ? quizDragRule.getPreviousPosition() : -1;
                    ExpLog.d(TAG, "onPageSelectedLeft, previousPosition=" + previousPosition);
                    // 向左滑动时，回退到记录的上一位置
                    if (previousPosition >= 0 && previousPosition < position) {
                        targetPosition = previousPosition;
                        mVpQuizPlayer.setCurrentItem(previousPosition, false);
                    }
                }

                // Every branch converges here, so mCurrentPosition, the presenter and listeners
                // receive the final page rather than the one swiped to.
                onQuizPositionChange(targetPosition);

                // 在作答页时，收键盘
                if (PaperPlayerHelper.isResponsePager(mProblemContext, mCurrentPosition)) {
                    ExpLog.iLocal(TAG, "action=pageSelected; position=" + position);
                    KeyBoardUtil.hideSoftKeyBoard(mVpQuizPlayer);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Scroll states are only logged on response pages; settling needs no work.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (PaperPlayerHelper.isResponsePager(mProblemContext, mCurrentPosition)) {
                            ExpLog.iLocal(TAG, "action=pageScrollStateChanged; state=SCROLL_STATE_IDLE; currentPosition=" + mCurrentPosition);
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        if (PaperPlayerHelper.isResponsePager(mProblemContext, mCurrentPosition)) {
                            ExpLog.iLocal(TAG, "action=pageScrollStateChanged; state=SCROLL_STATE_DRAGGING; currentPosition=" + mCurrentPosition);
                        }
                        // 在最后一题拖动时刷新答题卡
                        if (isRefreshAnswerCard()) {
                            EventBus.postEvent("ele.exp.core.REFRESH_ANSWER_CARD");
                        }
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
    }

    @Override
    public void setProblemContext(ProblemContext problemContext) {
        mProblemContext = problemContext;
    }

    protected void initView() {
        mVpQuizPlayer = (CustomViewPager) findView(R.id.vp_paper_player);
        mIvMore = (DragImageView) findView(R.id.iv_more);

        // 滑动控制
        mVpQuizPlayer.setPagingEnabled(mExpCoreConfig.isPagingEnable());
    }

    private void initPresenter(Bundle savedInstanceState) {
        // The saved bundle is handed on so the presenter can restore what onSaveInstanceState
        // stored.
        mPresenter = new PaperPlayerPresenter(
                this, mExpCoreConfig, SchedulerProvider.getInstance(), savedInstanceState);
        mPresenter.start();
    }

    private void onQuizPositionChange(int position) {
        mCurrentPosition = position;
        mPresenter.onQuizPositionChange(position);
        // Tells outside listeners about the change after the presenter has been updated.
        ExpPlayerEventProvider.postCurrentPositionChange(position);

        boolean isShowFloatingBtn = isShowFloatingBtn(position);
        mIvMore.setVisibility(isShowFloatingBtn ? View.VISIBLE : View.GONE);
        // When moving to a page without the button, such as the answer card, any open
        // more-operations dialog is closed. It is found by tag in the child manager that
        // showDialog is given.
        if (!isShowFloatingBtn) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag("MoreOperateDialogFragment");
            if (fragment != null && fragment instanceof DialogFragment) {
                DialogFragment dialogFragment = (DialogFragment) fragment;
                dialogFragment.dismiss();
            }
        }
    }

    /**
     * Caches the problem context, announces the loaded paper with its start info, sets up the
     * floating button, then creates a fresh upload watcher for the cached upload session.
     */
    private void onFirstQuizPlayerLoadFinish() {
        ExpCacheManager.getInstance().setProblemContext(mProblemContext);
        ExpPlayerEventProvider.postPaperPlayerLoadSuccess(ExpCacheManager.getInstance().getStartAnswerInfo());

        // 初始化悬浮窗的状态
        setFloatingBtnState();

        // 初始化上传图片任务管理器
        if (mCsUploadPhoto != null) {
            mCsUploadPhoto.unwatchUploadTask();
        }
        mCsUploadPhoto = CsUploadPhoto.create(mProblemContext);
        // The watcher is released in onDestroy; a reset followed by another first load unwatches
        // the earlier one before replacing it.
        mCsUploadPhoto.watchUploadTask(ExpCacheManager.getInstance().getUploadSession());
    }

    private void setFloatingBtnState() {
        // In the five analysis problem types the button opens feedback for the current quiz; in
        // every other type it opens the more-operations dialog.
        mIvMore.setVisibility(isShowFloatingBtn(mCurrentPosition) ? View.VISIBLE : View.GONE);
        if (mProblemContext.getProblemType() == ProblemType.ALL_ANALYSE ||
                mProblemContext.getProblemType() == ProblemType.ERROR_ANALYSE ||
                mProblemContext.getProblemType() == ProblemType.REVIEW_ANALYSE ||
                mProblemContext.getProblemType() == ProblemType.REFER_ANALYSE ||
                mProblemContext.getProblemType() == ProblemType.REVIEW_ANSWER_ANALYSE) {
            mIvMore.setImageResource(R.drawable.ele_exp_core_feedback);
            mIvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Maps the pager position to a quiz index, then to a quiz id for the feedback
                    // page.
                    int quizIndex = mProblemContext.getQuizIndexByPosition(mCurrentPosition);
                    ExpGoPageHelper.toFeedback(getContext(), ExpPaperManager.findQuizIdByIndex(quizIndex),
                            mExpCoreConfig.getExamName());
                }
            });
            mIvMore.setContentDescription(getString(R.string.ele_exp_core_feedback));
        } else {
            mIvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that arrives while the answer card is showing is ignored.
                    if (PaperPlayerHelper.isAnswerCardPager(mProblemContext, mCurrentPosition)) {
                        // 点击时如果是答题卡界面，则不显示“更多操作”
                        ExpLog.d(TAG, "isAnswerCardPager, forbid show MoreOperateDialogFragment");
                        return;
                    }

                    // Uses the child fragment manager, the same one onQuizPositionChange searches
                    // when it dismisses this dialog.
                    MoreOperateDialogFragment.showDialog(getChildFragmentManager(),
                            new MoreOperateDialogFragment.Config.Builder()
                                    .setSessionId(mExpCoreConfig.getSessionId())
                                    .setCurrentPosition(mCurrentPosition)
                                    .setResponseDescribe(mExpCoreConfig.getResponseDescribe())
                                    .setExamName(mExpCoreConfig.getExamName())
                                    .build(), mExpCoreConfig.getFloatBtnConfig());
                }
            });
            mIvMore.setContentDescription(getString(R.string.ele_exp_core_more));
        }
    }

    private boolean isShowFloatingBtn(int position) {
        // Needs both the config switch and a page that is not the answer card.
        return mExpCoreConfig.isShowFloatingBtn()
                && !PaperPlayerHelper.isAnswerCardPager(mProblemContext, position);
    }

    private boolean isRefreshAnswerCard() {
        // Refresh is needed on the last quiz when it is a response page, or for
        // SINGLE_RESPONSE_ANALYSE in any case.
        return PaperPlayerHelper.isLastQuiz(mProblemContext, mCurrentPosition)
                && (PaperPlayerHelper.isResponsePager(mProblemContext, mCurrentPosition)
                    || mProblemContext.getProblemType() == ProblemType.SINGLE_RESPONSE_ANALYSE);
    }

    /**
     * 事件：准备指定位置的题目
     *
     * @param position 题目的位置
     */
    @ReceiveEvents(name = "ele.exp.core.ON_PREPARE_QUIZ")
    private void onPrepareQuiz(int position) {
        ExpLog.d("PaperPlayerFragment#onPrepareQuiz()", "position: " + position);
        // Passed on to the presenter under the problem-core event name.
        mPresenter.postEvent("problem.core.ON_PREPARE_QUIZ", position);
    }

    /**
     * 事件：题目播放界面加载完成，仅处理第一次
     */
    @ReceiveEvents(name = "ele.exp.core.ON_QUIZ_PLAYER_LOAD_FINISHED")
    private void onQuizPlayerLoadFinish() {
        // Later load events are ignored until a reset sets the flag back to true.
        if (mFirstQuizPlayerLoadFinish) {
            mFirstQuizPlayerLoadFinish = false;
            onFirstQuizPlayerLoadFinish();
        }
    }

    /**
     * 事件：切换到指定位置
     *
     * @param position 目标位置
     */
    @ReceiveEvents(name = "ele.exp.core.CHANGE_QUIZ_POSITION")
    private void changeQuizPositionEvent(int position) {
        // Positions outside zero up to getCurrentQuizCount, exclusive, are ignored.
        if (position >= 0 && position < mProblemContext.getCurrentQuizCount()) {
            mVpQuizPlayer.setCurrentItem(position, false);
        }
    }

    /**
     * 事件：切换到下一题
     *
     * @param position 当前位置
     */
    @ReceiveEvents(name = "ele.exp.core.ON_NEXT_QUIZ")
    private void onNextQuiz(final int position) {
        // Negative positions and the last page are rejected, so position + 1 below always stays
        // within the pager.
        if (position >= 0 && !PaperPlayerHelper.isLastPager(mProblemContext, position)) {
            // 发送刷新答题卡事件
            if (isRefreshAnswerCard()) {
                EventBus.postEvent("ele.exp.core.REFRESH_ANSWER_CARD");
            }

            // Waits the configured pause on the IO scheduler and delivers on the main thread,
            // where the pager may be touched.
            Observable.just(null)
                    // 切换下一题前的停留时长
                    .delay(mExpCoreConfig.getNextQuizDelayMs(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // Does nothing if the fragment is detached or the user has moved
                            // during the delay. Posted for 2 but now on 3, no move happens.
                            if (isAdded() && mCurrentPosition == position) {
                                if (mProblemContext.isDragRuleResponseType()) {
                                    // Applies the same forward drag-rule jump as a swipe, but only
                                    // when the target is ahead; otherwise it falls through to the
                                    // next page.
                                    PaperDragRule paperDragRule = DragRuleHelper.canDrag(mProblemContext,
                                            mCurrentPosition, true);
                                    // 可以拖动时，跳转到目标题目的Fragment位置
                                    if (paperDragRule != null
                                            && paperDragRule.isCanDrag()
                                            && paperDragRule.getTargetPosition() > mCurrentPosition) {
                                        int targetPosition = paperDragRule.getTargetPosition();
                                        DragRuleHelper.putQuizDragRule(mProblemContext, mCurrentPosition, targetPosition);

                                        if (PaperPlayerHelper.isAnswerCardPager(mProblemContext, targetPosition)
                                                && targetPosition - 1 > mCurrentPosition) {
                                            EventBus.postEvent("ele.exp.core.REFRESH_ANSWER_CARD");
                                        }

                                        mVpQuizPlayer.setCurrentItem(paperDragRule.getTargetPosition(), false);
                                        return;
                                    }
                                }

                                mVpQuizPlayer.setCurrentItem(position + 1, false);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 事件：手动交卷
     */
    @ReceiveEvents(name = "ele.exp.core.ON_MANUAL_SUBMIT_PAPER")
    private void showManualSubmitPaperDialog() {
        // Submit dialogs use the activity's fragment manager, so their tag checks see each other.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // An auto-submit dialog already showing takes precedence, and the manual request is only
        // logged.
        if (FragmentUtils.isVisible(fm, "AutoSubmitDialogFragment")) {
            ExpLog.e(TAG, "AutoSubmitDialogFragment is visible");
        } else if (mExpCoreConfig.isAllDoneSubmitNoConfirm()
                && mProblemContext.getDoneCount() == mProblemContext.getQuizTotalCount()) {
            // 全部作答则直接交卷
            NoConfirmSubmitDialogFragment.showDialog(fm, mProblemContext, mExpCoreConfig);
        } else {
            // 展示手动交卷
            ManualSubmitDialogFragment.showDialog(fm, mProblemContext, mExpCoreConfig);
        }
    }

    /**
     * 事件：自动交卷
     */
    @ReceiveEvents(name = "ele.exp.core.ON_AUTO_SUBMIT_PAPER")
    private void showAutoSubmitPaperDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // 展示自动交卷
        Fragment fragment = fm.findFragmentByTag("ManualSubmitDialogFragment");
        if (fragment != null && fragment instanceof DialogFragment) {
            ExpLog.w(TAG, "ManualSubmitDialogFragment is visible, dismiss it.");
            DialogFragment dialogFragment = (DialogFragment) fragment;
            dialogFragment.dismiss();
        }
        // Shown under the tag that the manual and no-confirm handlers check before showing their
        // own dialogs.
        DialogUtils.safeShowDialogFragment(fm, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return AutoSubmitDialogFragment.newInstance(mProblemContext, mExpCoreConfig);
            }
        }, "AutoSubmitDialogFragment");

    }

    /**
     * 事件：免确认交卷
     */
    @ReceiveEvents(name = "ele.exp.core.ON_NO_CONFIRM_SUBMIT_PAPER")
    private void showNoConfirmSubmitPaperDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (FragmentUtils.isVisible(fm, "AutoSubmitDialogFragment")) {
            ExpLog.e(TAG, "AutoSubmitDialogFragment is visible");
        } else {
            // 展示免确认交卷
            NoConfirmSubmitDialogFragment.showDialog(fm, mProblemContext, mExpCoreConfig);
        }
    }

    /**
     * 事件：重置PaperPlayer界面
     */
    @ReceiveEvents(name = "ele.exp.core.ON_RESET_PAPER_PLAYER")
    private void onResetPaperPlayer() {
        // With the flag back at true, swipes are ignored and the next load finish runs the
        // first-load setup again.
        mFirstQuizPlayerLoadFinish = true;
        mPresenter.postEvent("exp.core.ON_RESET_PAPER_PLAYER");
    }

    /**
     * 事件：延迟关闭答题界面
     */
    @ReceiveEvents(name = "ele.exp.core.ON_DELAY_FINISH_PAPER_PLAYER_ACTIVITY")
    private void onDelayFinishActivity(int delayFinishTimeMs) {
        // Waits the given time off the main thread, then finishes the activity only if the
        // fragment still has one.
        Observable.just(null)
                // 关闭前的延迟时长
                .delay(delayFinishTimeMs, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Serves one quiz fragment per position, plus an answer-card fragment where the helper says
     * the card sits.
     */
    private class QuizPlayerPagerAdapter extends FragmentStatePagerAdapter {

        private int mCount;

        QuizPlayerPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            mCount = count;
            // Adds one page when the answer card goes after the last quiz.
            if (PaperPlayerHelper.showAnswerCardInLastPager(mProblemContext)) {
                mCount ++;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is created with its position, which the quiz and card fragments use to
            // find their content in the shared context.
            return PaperPlayerHelper.isAnswerCardPager(mProblemContext, position)
                    ? AnswerCardFragment.newInstance(mProblemContext, position)
                    : QuizPlayerFragment.newInstance(mProblemContext, mExpCoreConfig, position);
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // A NullPointerException while restoring saved pager state is swallowed, so pages are
            // rebuilt through getItem instead.
            try {
                super.restoreState(state, loader);
            } catch (NullPointerException e) {
                // 忽略恢复状态时的空指针异常
            }
        }
    }
}
