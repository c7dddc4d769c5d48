/*
 * Drives the competition result page on top of BaseResultPresenter. It supplies
 * competition-specific texts and a share link, and once the base presenter reports the exam
 * detail, it starts the follow-up requests. The ranking request always runs. The request for the
 * coin reward runs only for a live exam that was not opened from history. Both requests run on the
 * IO scheduler and deliver on the main thread to the view. Their subscriptions go into the shared
 * mSubscriptions.
 */
package com.nd.hy.android.e.exam.center.main.view.result.competition;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.data.model.UserRanking;
import com.nd.hy.android.e.exam.center.data.model.UserRewardInfo;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.common.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.utils.CmpUtils;
import com.nd.hy.android.e.exam.center.main.view.base.schedulers.BaseSchedulerProvider;
import com.nd.hy.android.e.exam.center.main.view.inject.DataLayerHelper;
import com.nd.hy.android.e.exam.center.main.view.result.base.BaseResultPresenter;
import com.nd.hy.android.e.exam.center.main.view.result.base.ResultContract;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 竞赛答题结果页面控制
 */
public class CompetitionResultPresenter extends BaseResultPresenter {

    public CompetitionResultPresenter(DataLayer.ExamCenterService examCenterService,
                                      ResultContract.View view,
                                      BaseSchedulerProvider schedulerProvider,
                                      ResultConfig resultConfig) {
        super(examCenterService, view, schedulerProvider, resultConfig);
    }

    @Override
    protected String currentJoinFinishContent() {
        return AppContextUtil.getString(R.string.hyeec_current_join_finished);
    }

    @Override
    protected String JoinContinueContent() {
        return AppContextUtil.getString(R.string.hyeec_competition_continue);
    }

    @Override
    protected void getExamDetailSuccess(boolean isAnswerAfterExamEnd) {
        //竞赛答题结果页，调用对应的排名接口展示排名信息
        getUserScoreRanking(isAnswerAfterExamEnd);

        // With either the flag or the history entry set, only the ranking is loaded; the reward is
        // requested only when both are false.
        if (isAnswerAfterExamEnd || mResultConfig.isFromHistory()) {
            //考试答题结束后、或者从答题历史页面查看答题结果，两种情况下不获取知杆币奖励信息
            return;
        }
        //非从答题历史页面进入，获奖励信息
        getUserReward();
    }

    @Override
    protected String generateSharePrepareCmp(String examId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", examId);
        paramMap.put("custom_data", mResultConfig.getCustomData());
        return CmpUtils.montageCmpParam("cmp://com.nd.elearning.exam-center/competition_prepare", paramMap);
    }

    /**
     * 获取用户分数排名
     *
     * @param isAnswerAfterExamEnd 是否是考试答题结束后
     */
    private void getUserScoreRanking(boolean isAnswerAfterExamEnd) {
        Observable<UserRanking> observable;
        // After the exam ends, the ranking is looked up by exam and session, that is, for this
        // attempt. While the exam runs, it is looked up by exam and the logged-in user id for the
        // best score so far.
        if (isAnswerAfterExamEnd) {
            //考试结束后，展示当前用户答题时分数排名
            observable = mExamCenterService.getChallengeUserRanking(mResultConfig.getExamId(),
                                                                    mResultConfig.getSessionId());
        } else {
            //考试进行时查看，展示当前用户累计最高分数排名
            observable = mExamCenterService.getUserMaxScoreRanking(mResultConfig.getExamId(), UCManagerUtil.getUserId());
        }
        // A null observable from the service is logged and the ranking is skipped; the fragment
        // then keeps showing no ranking.
        if (observable == null) {
            Ln.e("observable is null!");
            return;
        }
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                                              .observeOn(AndroidSchedulers.mainThread())
                                              .subscribe(new Action1<UserRanking>() {
                                                  @Override
                                                  public void call(UserRanking userRanking) {
                                                      if (userRanking == null) {
                                                          return;
                                                      }
                                                      // The ranking is passed as text, e.g. 3 becomes "3";
                                                      // a null result leaves the view unchanged.
                                                      mView.setRanking(String.valueOf(userRanking.getRanking()));
                                                  }
                                              }, new Action1<Throwable>() {
                                                  @Override
                                                  public void call(Throwable throwable) {
                                                      // Errors are only printed, so a failed request
                                                      // leaves the ranking unset without telling the user.
                                                      ThrowableExtension.printStackTrace(throwable);
                                                  }
                                              });
        // The subscription is added to the base presenter's mSubscriptions.
        mSubscriptions.add(subscription);
    }

    /**
     * 获取用户知杆币奖励信息
     */
    private void getUserReward() {
        // The reward service is taken from DataLayerHelper.INSTANCE rather than from
        // mExamCenterService, and is queried by exam and session id for this attempt.
        Subscription subscription = DataLayerHelper.INSTANCE.getExamCenterService()
                                                            .getUserReward(mResultConfig.getExamId(),
                                                                           mResultConfig.getSessionId())
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new Action1<UserRewardInfo>() {
                                                                @Override
                                                                public void call(UserRewardInfo rewardInfo) {
                                                                    // A missing reward or an empty tip means no dialog,
                                                                    // matching the fragment's own empty-tip check.
                                                                    if (rewardInfo == null
                                                                        || TextUtils.isEmpty(rewardInfo.getTip())) {
                                                                        return;
                                                                    }
                                                                    mView.showRewardDialogFragment(rewardInfo);
                                                                }
                                                            }, new Action1<Throwable>() {
                                                                @Override
                                                                public void call(Throwable throwable) {
                                                                    ThrowableExtension.printStackTrace(throwable);
                                                                }
                                                            });
        mSubscriptions.add(subscription);
    }
}
