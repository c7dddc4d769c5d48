/*
 * Provides a test screen of buttons that each open one exam flow with fixed ids. These flows are
 * the online and offline exam pages by cmp URL, the online score screen, the offline history list,
 * the periodic-exam prepare page and the analysis container. One more button opens a response
 * container after creating an exam session on the server. The scheduler provider is set in the
 * constructor, and afterCreate creates the CompositeSubscription before any button can call
 * createSession, which adds its request to it. onStop clears that composite, so a session request
 * still pending when the screen stops is unsubscribed and launches nothing.
 */
package com.nd.ele.android.exp.period.vp.sample;

import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerActivity;
import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerConfig;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.director.PeriodDramaAnalyseDirector;
import com.nd.ele.android.exp.period.vp.offline.history.OfflineHistoryListActivity;
import com.nd.ele.android.exp.period.vp.offline.history.OfflineHistoryListConfig;
import com.nd.ele.android.exp.period.vp.online.result.score.OnlineScoreActivity;
import com.nd.ele.android.exp.period.vp.period.prepare.PeriodPrepareActivity;
import com.nd.ele.android.exp.period.vp.period.prepare.PeriodPrepareConfig;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PeriodSampleTestActivity extends PeriodBaseCompatActivity {

    private static final String TAG = "PeriodSampleTestFragment";
    private static final String ONLINE_EXAM_ID = "e98c54f3-e5f0-420a-a9e0-e6a25389f91e";
    private static final String OFFLINE_EXAM_ID = "892000c7-d2e4-4720-ac1b-daf9d7a2778b";

    private static final String PAPER_ID= "45dd700f-42af-4c3b-9927-0ec5523048eb";
    private static final String PERIOD_EXAM_ID= "02e79b13-1885-4a10-a931-3b4db3799583";
    private static final String ABILITY_EXAM_ID = "280e7895-5300-4357-8dd1-b260aab54ceb";
    private static final String SESSION_ID = "cd93cd6c-3656-49a5-a2d3-7497332a76ca";

    /**
     * Holds the in-flight requests started by createSession so onStop can cancel them.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Supplies the io scheduler for the network call and the ui scheduler for delivering its
     * result.
     */
    private BaseSchedulerProvider mSchedulerProvider;

    /**
     * Assigned at construction, so the provider is ready before any click can reach createSession.
     */
    public PeriodSampleTestActivity(){
        mSchedulerProvider = SchedulerProvider.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_sample_fragment_test;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Must exist before the listeners below are set, because createSession adds to it without
        // a null check.
        mSubscriptions = new CompositeSubscription();

        findView(R.id.btn_online_prepare).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ExpGoPageHelper.goPage(PeriodSampleTestActivity.this, String.format("cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=%1$s", ONLINE_EXAM_ID));
            }
        });

        findView(R.id.btn_online_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpGoPageHelper.goPage(PeriodSampleTestActivity.this, String.format("cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=%1$s", ONLINE_EXAM_ID));
            }
        });

        findView(R.id.btn_online_score).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OnlineScoreActivity.launch(PeriodSampleTestActivity.this,
                        new OnlineScoreActivity.Config.Builder()
                                .setSessionId(SESSION_ID)
                                .build());
            }
        });
        findView(R.id.btn_offline_prepare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpGoPageHelper.goPage(PeriodSampleTestActivity.this,String.format("cmp://com.nd.sdp.component.elearning-exam-player/offline_exam?offline_exam_id=%1$s", OFFLINE_EXAM_ID));
            }
        });
        findView(R.id.btn_offline_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfflineHistoryListActivity.launch(PeriodSampleTestActivity.this,
                        new OfflineHistoryListConfig
                                .Builder()
                                .setOnlineExamId(OFFLINE_EXAM_ID)
                                .setExamName("offline-exam")
                                .build());
            }
        });
        findView(R.id.btn_period_prepare).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PeriodPrepareActivity.launch(PeriodSampleTestActivity.this,
                        new PeriodPrepareConfig
                                .Builder()
                                .setPeriodExamId(PERIOD_EXAM_ID)
                                .build());
            }
        });
        findView(R.id.btn_response).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                createSession();
            }
        });
        findView(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        findView(R.id.btn_analyse).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              StandardAnalyseContainerActivity.launch(PeriodSampleTestActivity.this,
                      new StandardAnalyseContainerConfig.Builder()
                              .setSessionId(SESSION_ID)
                              .setDramaDirectorClass(PeriodDramaAnalyseDirector.class)
                              .build());
            }
        });
    }

    /**
     * Creates a session for PERIOD_EXAM_ID with a strategy built from PAPER_ID. The request runs
     * on the io scheduler and its result arrives on the ui scheduler. On success, the response
     * container opens with the new session id, the title timer shown, the answer dispatcher on and
     * the score-result cmp page as the result target. On failure, the stack trace is printed and
     * the message is shown.
     */
    private void createSession(){
        ExamPaperStrategy examPaperStrategy = new ExamPaperStrategy(0, PAPER_ID);
        Subscription s = getDataLayer().getExamService()
                .createUserExamSession(PERIOD_EXAM_ID, examPaperStrategy)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserExamSession>() {
                    @Override
                    public void call(UserExamSession userExamSession) {
                        //模拟考试
                        StandardResponseContainerActivity.launch(PeriodSampleTestActivity.this,
                                new StandardResponseContainerConfig
                                        .Builder()
                                        .setSessionId(userExamSession.getUserExamSessionId())
                                        .setTitleShowTimer(true)
                                        .setOpenAnswerDispatcher(true)
                                        .setResultCmp("cmp://com.nd.sdp.component.elearning-exam-player/online_exam_score_result")
                                        .setResponseDescribe("123")
                                        .build());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        showMessage(throwable.getMessage());
                    }
                });
        // Tracked so onStop can cancel it; if the activity stops before the reply arrives, neither
        // callback runs.
        mSubscriptions.add(s);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }
}
