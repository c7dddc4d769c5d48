/*
 * Applies a mark toggle to the current quiz. It first updates the in-memory answer, then logs an
 * analytics event, then saves the mark to the answer database off the UI thread. Each save
 * subscription is collected, so unSubscribe can cancel any save still pending.
 */
package com.nd.ele.android.exp.core.extra.more;

import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.data.model.AnswerMarkInfo;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 实现更多操作功能
 *
 */
class MoreOperatePresenter implements MoreOperateContract.Presenter {

    public static final String TAG = "ResponseTitleBarPresenter";

    /** 需要传入view */
    private final MoreOperateContract.View mView;
    private final MoreOperateDialogFragment.Config mConfig;
    /** 线程配置 */
    private final BaseSchedulerProvider mSchedulerProvider;
    /** 订阅管理 */
    private CompositeSubscription mSubscriptions;

    /**
     * The config supplies the session id that goes into each saved mark and analytics call.
     */
    MoreOperatePresenter(@NonNull MoreOperateContract.View view,
                         @NonNull MoreOperateDialogFragment.Config config,
                         @NonNull BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mConfig = config;
        mSchedulerProvider = schedulerProvider;
        // Created once. After unSubscribe, RxJava's CompositeSubscription cancels anything added
        // later straight away, so later saves would not run.
        mSubscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Nothing needs loading when the presenter starts.
     */
    @Override
    public void start() {
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
    }

    @Override
    public void handleMarkClick(ProblemContext problemContext, boolean isMark, int position) {
        // 如果不存在，则新建
        Answer answer = problemContext.getUserAnswerIfNullCreate(position);
        // The in-memory mark changes at once and does not wait for the save, so it stays changed
        // even if the database write fails.
        answer.setMark(isMark);

        // 保存标记信息
        String quizId = ExpPaperManager.findQuizIdByIndex(position);
        AnswerMarkInfo answerMarkInfo = new AnswerMarkInfo(
                quizId, mConfig.getSessionId(), isMark);

        // The analytics event reports whether the mark was set or cleared.
        if (isMark) {
            ExamPlayerAnalyticsUtil.questionRemark(quizId, mConfig.getSessionId());
        } else {
            ExamPlayerAnalyticsUtil.questionRemarkCancel(quizId, mConfig.getSessionId());
        }

        // The save runs on the io scheduler, and its result comes back on ui. Success needs no
        // action. A failure is only printed and the in-memory mark is not undone.
        Subscription subscription = ExpDataLayerHelper.INSTANCE.getAnswerDbService()
                .saveUserMark(answerMarkInfo)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Boolean aBoolean) {
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });

        // Tracking the subscription lets unSubscribe cancel a save still in flight.
        mSubscriptions.add(subscription);
    }
}
