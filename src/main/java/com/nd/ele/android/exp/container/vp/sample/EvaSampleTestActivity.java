/*
 * Offers five buttons that open the exam player's evaluation pages through component URLs. Four of
 * them call createSession with a mode number. createSession asks the exam service for a new user
 * exam session on the IO scheduler, then on the UI scheduler stores the returned id in mSessionId
 * and opens the evaluation page with that id, the mode and a delay. The analyse button reuses
 * whatever id the last successful request left in mSessionId. Each request's subscription is kept
 * in mSubscriptions, which afterCreate builds and onStop clears, so a reply that arrives after the
 * activity stops is dropped.
 */
package com.nd.ele.android.exp.container.vp.sample;

import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.container.vp.base.ContainerBaseCompatActivity;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.model.ExamPaperStrategy;
import com.nd.ele.android.exp.data.model.UserExamSession;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class EvaSampleTestActivity extends ContainerBaseCompatActivity {
    private static final String TAG = "EvaSampleTestFragment";
    /**
     * Holds every session request's subscription so onStop can cancel them together; it stays null
     * until afterCreate runs.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Set once in the constructor; it supplies the IO scheduler for the request and the UI
     * scheduler for its callbacks.
     */
    private BaseSchedulerProvider mSchedulerProvider;
    private static final String PAPER_ID = "1f2cb756-53d5-4f32-84f2-33478e441bc5";
    private static final String EXAM_ID = "9a8f7f17-a40f-4700-a11b-f960e245866e";
    /**
     * Id of the last session created; null until a request succeeds, and replaced by each later
     * success.
     */
    private String mSessionId;

    // 记忆模式
    private static final String MEMORY_PAPER_ID = "1f2cb756-53d5-4f32-84f2-33478e441bc5";
    /**
     * Read, together with MEMORY_PAPER_ID, only when the mode is MODEL_MEMORY; every other mode
     * reads PAPER_ID and EXAM_ID.
     */
    private static final String MEMORY_EXAM_ID = "9a8f7f17-a40f-4700-a11b-f960e245866e";

    /**
     * Mode numbers are passed to createSession and written unchanged as the type parameter of the
     * evaluation URL, so MODEL_EXAM becomes type=3.
     */
    private static final int MODEL_MEMORY = 0;
    private static final int MODEL_SERIES = 1;
    private static final int MODEL_QUICK = 2;
    private static final int MODEL_EXAM = 3;

    public EvaSampleTestActivity() {
        mSchedulerProvider = SchedulerProvider.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ctn_eva_fragment_sample_test;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Created before any listener is registered, because each click may add a subscription to
        // it.
        mSubscriptions = new CompositeSubscription();


        findView(R.id.btn_memory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createSession(MODEL_MEMORY);
            }
        });


        findView(R.id.btn_series).setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View v) {
                                                              createSession(MODEL_SERIES);
                                                          }
                                                      }
        );

        findView(R.id.btn_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createSession(MODEL_QUICK);
            }
        });

        findView(R.id.btn_exam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createSession(MODEL_EXAM);
            }
        });

        findView(R.id.btn_analyse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAnalyse();
            }
        });

    }

    /**
     * Chooses the ids for the mode, asks the exam service to create a session, and on success
     * opens the evaluation page. A null session or an error only shows a message and leaves
     * mSessionId as it was.
     */
    private void createSession(final int model) {
        String paperId;
        String examId;
        if (model == MODEL_MEMORY) {
            paperId = MEMORY_PAPER_ID;
            examId = MEMORY_EXAM_ID;
        } else {
            paperId = PAPER_ID;
            examId = EXAM_ID;
        }
        // The first argument is 0 for every mode; only the paper id varies.
        ExamPaperStrategy examPaperStrategy = new ExamPaperStrategy(0, paperId);

        // Subscribing on the IO scheduler and observing on the UI scheduler makes showMessage and
        // page navigation run on the UI scheduler.
        Subscription subscription = getDataLayer().getExamService()
                .createUserExamSession(examId, examPaperStrategy)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserExamSession>() {
                               @Override
                               public void call(UserExamSession userExamSession) {
                                   // A null session is reported, and nothing is stored or opened.
                                   if (userExamSession == null) {
                                       showMessage("userExamSession is null");
                                       return;
                                   }
                                   mSessionId = userExamSession.getUserExamSessionId();
                                   // The positional slots fill in order, so session id abc with
                                   // MODEL_QUICK gives
                                   // evaluation?session_id=abc&type=2&delay_time=2000.
                                   String url = "cmp://com.nd.sdp.component.elearning-exam-player/evaluation?session_id=%1$s&type=%2$s&delay_time=%3$s";
                                   int delayTime = 2000;
                                   ExpGoPageHelper.goPage(EvaSampleTestActivity.this, String.format(url, mSessionId, String.valueOf(model), String.valueOf(delayTime)));
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // If the throwable has no message, showMessage receives null.
                                throwable.printStackTrace();
                                showMessage(throwable.getMessage());
                            }
                        });
        // Keeping the subscription lets onStop unsubscribe a request that is still in flight.
        mSubscriptions.add(subscription);
    }

    /**
     * Uses the id stored by the last successful createSession; if none has succeeded,
     * String.format writes the text null into session_id.
     */
    private void gotoAnalyse() {
        String url = "cmp://com.nd.sdp.component.elearning-exam-player/evaluation_analyse?session_id=%1$s";
        ExpGoPageHelper.goPage(EvaSampleTestActivity.this, String.format(url, mSessionId));
    }


    @Override
    public void onStop() {
        super.onStop();
        // mSubscriptions is assigned only in afterCreate, hence the null check; clear unsubscribes
        // every pending request but keeps the composite usable for later clicks.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }
}
