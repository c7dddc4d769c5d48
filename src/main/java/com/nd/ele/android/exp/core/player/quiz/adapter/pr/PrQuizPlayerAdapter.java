/*
 * Shows one spoken-response quiz page and launches training from it. Tapping enter uses a cached
 * reference path when there is one; otherwise it fetches the path on an IO scheduler, handles the
 * result on the UI scheduler, and falls back to a default on error. Entering training initialises
 * PrTrainingHelper, starts a countdown to the paper end time on response pages, then opens the
 * response page with the quiz id, the courseware location and the reference path. onDestroy
 * releases the helper and the timer.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.pr;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.manager.ExpResourceManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.BaseQuizPlayerAdapter;
import com.nd.ele.android.exp.data.model.CourseWareObject;
import com.nd.ele.android.exp.data.model.RefPath;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.velsavan.android.rt.RichTextView;

import java.io.IOException;

import rx.functions.Action1;

/**
 * 口语播放器
 */
class PrQuizPlayerAdapter extends BaseQuizPlayerAdapter {

    public static final String TAG = "PrQuizPlayerAdapter";
    public static final String DEFAULT_REF_PATH = "http://static-host.example/v0.1/static";
    private RichTextView mRtvTitle;
    private TextView mTvEnter;

    private int mPosition;

    /**
     * Requests exit when paper time runs out. It is kept in a field so a repeat entry or onDestroy
     * can cancel it.
     */
    private CountDownTimer mCountDownTimer;

    PrQuizPlayerAdapter(Context ctx, ProblemContext problemContext, ExpCoreConfig playerConfig) {
        super(ctx, problemContext, playerConfig);
        setContentView(R.layout.ele_exp_core_view_player_interact);
    }

    @Override
    public View getQuizView(int position) {
        mPosition = position;
        initView();
        initEvent();
        loadQuiz();
        return getView();
    }

    private void initView() {
        mRtvTitle = findView(R.id.rtv_title);
    }

    @Override
    public void showAnalyseResult() {
        //口语类型暂时不显示作答结果, 外部交互区暂时去除作答结果
    }

    private void initEvent() {
        mTvEnter = findView(R.id.tv_enter);
        if (getProblemContext().isResponseType(mPosition)) {
            mTvEnter.setText(R.string.ele_exp_core_answer_quiz);
        } else {
            mTvEnter.setText(R.string.ele_exp_core_analyse_quiz);
        }
        mTvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRefPath();
            }
        });
    }

    private void loadQuiz() {
        mRtvTitle.setHtmlFromString(ExpResourceManager.getInteractionQuizTitle(getProblemContext(), mPosition));

        EventBus.postEvent("ele.exp.core.ON_QUIZ_LOAD_FINISHED", mPosition);//通知加载完成
    }

    /**
     * The cached, fetched and fallback paths all come through here, so they share the same setup
     * and navigation.
     */
    private void enterPrTraining(String refPath) {

        PrTrainingHelper.init(getProblemContext(), getProblemContext().isResponseType(mPosition));

        // Only response pages are timed; analyse pages open without a countdown.
        if (getProblemContext().isResponseType(mPosition)) {
            startTimer();
        }

        // getQuestionPath can return null, and that null is passed on as is.
        ExpGoPageHelper.toPrResponse(getContext(),
                ExpPaperManager.findQuizIdByIndex(mPosition),
                getQuestionPath(mPosition), refPath);
    }

    private void startTimer() {

        UserPaperAnswer userPaperAnswer = ExpCacheManager.getInstance().getUserPaperAnswer();

        // Without a cached paper answer there is no end time, so no timer starts.
        if (userPaperAnswer == null) {
            return;
        }

        long serverTime = ServerTimeUtils.getServerTimeMillis();
        long paperEndTime = TimeUtils.formatLong(userPaperAnswer.getEndTime());
        // If the end time is 600000 ms ahead of server time, leftTime is 600000 and the countdown
        // runs ten minutes. Zero or a negative value means time is up, and nothing is scheduled.
        long leftTime = paperEndTime - serverTime;
        if (leftTime > 0) {

            // Any earlier countdown is cancelled so that re-entering does not leave two timers
            // requesting exit.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
            mCountDownTimer = new CountDownTimer(leftTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // When the time runs out, exit is requested through the same helper call the
                    // exit dialog's confirm button uses.
                    PrTrainingHelper.confirmExit(getContext());
                }
            }.start();
        }

    }

    /**
     * Parses the quiz content as CourseWareObject JSON and returns its location. It returns null
     * if the quiz is missing, if parsing throws IOException, or if the parse yields null.
     */
    private String getQuestionPath(int position) {
        Quiz quiz = getProblemContext().getQuiz(position);
        if (quiz != null) {
            try {
                CourseWareObject firstCourw = ObjectMapperUtils.getMapperInstance().readValue(quiz.getContent(), CourseWareObject.class);
                if (firstCourw != null) {
                    return firstCourw.getLocation();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private void checkRefPath() {
        // A cached path skips the network, and the first successful fetch fills that cache.
        String refPath = ExpCacheManager.getInstance().getRefPath();

        if (refPath != null) {
            enterPrTraining(refPath);
        } else {
            getRefPath();
        }
    }

    /**
     * The fetch runs on the IO scheduler and the callbacks run on the UI scheduler, so
     * enterPrTraining is called from the UI side.
     */
    private void getRefPath() {
        ExpDataLayerHelper.INSTANCE.getResourceService()
                .getRefPath()
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new Action1<RefPath>() {
                    @Override
                    public void call(RefPath refPath) {
                        // A null result neither caches nor enters, so the tap has no effect. A
                        // non-null RefPath is cached even when its inner path is null; in that
                        // case checkRefPath fetches again on the next tap.
                        if (refPath != null) {
                            ExpCacheManager.getInstance().setRefPath(refPath.getRefPath());

                            enterPrTraining(refPath.getRefPath());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The fallback path is not cached, so a later tap retries the fetch.
                        throwable.printStackTrace();
                        //异常了也进入语音题，采用默认链接
                        enterPrTraining(DEFAULT_REF_PATH);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrTrainingHelper.onDestroy();

        // The timer is cancelled and dropped so a pending onFinish cannot request exit after this
        // page is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
