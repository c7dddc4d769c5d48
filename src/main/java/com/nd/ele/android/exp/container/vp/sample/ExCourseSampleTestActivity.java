/*
 * Offers buttons that open the exam player's exercise-course pages (brush, refer, response, play
 * and analyse) through component URLs that all carry the session id in mSessionId. That field
 * starts from a fixed id, so every page can be opened without first creating a session. The start
 * button asks the exam service for a new session on the IO scheduler, stores the returned id on
 * the UI scheduler and then opens the brush page. The continue button opens that page directly
 * with the current id. Request subscriptions live in mSubscriptions, which afterCreate builds and
 * onStop clears.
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

public class ExCourseSampleTestActivity extends ContainerBaseCompatActivity {
    private static final String TAG = "MainSampleTestFragment";
    /**
     * Holds the session request subscriptions so onStop can cancel them together; it stays null
     * until afterCreate runs.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Set once in the constructor; it supplies the IO scheduler for the request and the UI
     * scheduler for its callbacks.
     */
    private BaseSchedulerProvider mSchedulerProvider;

    private static final String PAPER_ID = "99ee1af6-7a4b-455b-9f43-09710c0defd2";
    private static final String EXAM_ID = "4d21d3a5-8127-45bf-aad9-c9ab39a1c378";

    /**
     * COURSE_ID, TAG_TYPE and TAG_VALUE are read only by the analyse button's URL.
     */
    private static final String COURSE_ID = "eda3c9c0-5427-4e62-8e83-3488017904bd";
    private static final String TAG_TYPE = "course";
    private static final String TAG_VALUE = "b56c8cfc-e198-4583-827e-48829983511e";
    /**
     * Starts from a fixed id so the non-start buttons work at once; a successful createSession
     * replaces it for the rest of the activity's life.
     */
    private String mSessionId = "2f2c7a99-f9dd-4170-8a14-e5c04fca535f";

    public ExCourseSampleTestActivity() {
        mSchedulerProvider = SchedulerProvider.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ctn_excos_fragment_sample_test;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Created before the listeners are registered, because the start button adds a
        // subscription to it.
        mSubscriptions = new CompositeSubscription();


        findView(R.id.btn_brush_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createSession();
            }
        });


        // Continue opens the brush page with the current mSessionId and creates no session.
        findView(R.id.btn_brush_continue).setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View v) {
                                                              gotoBrush();
                                                          }
                                                      }
        );

        findView(R.id.btn_refer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation button rebuilds its URL on click, with the component id in the
                // first slot and the current mSessionId in the second, so it picks up any id set
                // by createSession.
                String conpoId = "com.nd.sdp.component.elearning-exam-player";
                String url = "cmp://%1$s/exercise_course_refer?session_id=%2$s";
                ExpGoPageHelper.goPage(ExCourseSampleTestActivity.this, String.format(url, conpoId, mSessionId));
            }
        });

        findView(R.id.btn_response).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String conpoId = "com.nd.sdp.component.elearning-exam-player";
                // Parameters here are joined with && and course_id is filled with the literal text
                // course_id, not COURSE_ID.
                String url = "cmp://%1$s/exercise_course_response?session_id=%2$s&&course_id=%3$s";
                String courseId = "course_id";
                ExpGoPageHelper.goPage(ExCourseSampleTestActivity.this, String.format(url, conpoId, mSessionId, courseId));
            }
        });

        findView(R.id.btn_exercise_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String conpoId = "com.nd.sdp.component.elearning-exam-player";
                String url = "cmp://%1$s/exercise_play?session_id=%2$s";
                ExpGoPageHelper.goPage(ExCourseSampleTestActivity.this, String.format(url, conpoId, mSessionId));
            }
        });



        findView(R.id.btn_analyse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String conpoId = "com.nd.sdp.component.elearning-exam-player";
                // The five slots fill in order (component id, session id, COURSE_ID, TAG_TYPE,
                // TAG_VALUE), so the query reads
                // session_id=<id>&course_id=<COURSE_ID>&tag_type=course&tag_value=<TAG_VALUE>.
                String url = "cmp://%1$s/exercise_course_analyse?session_id=%2$s&course_id=%3$s&tag_type=%4$s&tag_value=%5$s";
                ExpGoPageHelper.goPage(ExCourseSampleTestActivity.this, String.format(url, conpoId, mSessionId, COURSE_ID, TAG_TYPE, TAG_VALUE));
            }
        });

    }

    /**
     * Always uses PAPER_ID and EXAM_ID. On success it stores the new id and goes straight to the
     * brush page; a null session or an error only shows a message and keeps the previous
     * mSessionId.
     */
    private void createSession() {
        // The first argument is always 0; only the paper id is set from a constant.
        ExamPaperStrategy examPaperStrategy = new ExamPaperStrategy(0, PAPER_ID);

        // Subscribing on the IO scheduler and observing on the UI scheduler makes showMessage and
        // gotoBrush run on the UI scheduler.
        Subscription subscription = getDataLayer().getExamService()
                .createUserExamSession(EXAM_ID, examPaperStrategy)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserExamSession>() {
                               @Override
                               public void call(UserExamSession userExamSession) {
                                   // A null session is reported, and neither the id nor the page
                                   // changes.
                                   if (userExamSession == null) {
                                       showMessage("userExamSession is null");
                                       return;
                                   }
                                   mSessionId = userExamSession.getUserExamSessionId();
                                   // gotoBrush runs after mSessionId is assigned, so the brush URL
                                   // carries the new session.
                                   gotoBrush();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                showMessage(throwable.getMessage());
                            }
                        });
        // Kept so onStop can unsubscribe a request still in flight.
        mSubscriptions.add(subscription);
    }

    /**
     * Fills EXAM_ID and mSessionId, while the course and tag slots get the literal strings
     * course_id, tag_type and tag_value rather than the class constants. For session id abc the
     * query begins exam_id=<EXAM_ID>&session_id=abc&course_id=course_id.
     */
    private void gotoBrush() {
        // 刷题
        String compoId = "com.nd.sdp.component.elearning-exam-player";
        String url = "cmp://%1$s/exercise_course_brush?exam_id=%2$s&session_id=%3$s&course_id=%4$s&tag_type=%5$s&tag_value=%6$s";
        String courseId = "course_id";
        String tagType = "tag_type";
        String tagValue = "tag_value";

        ExpGoPageHelper.goPage(ExCourseSampleTestActivity.this, String.format(url, compoId, EXAM_ID, mSessionId, courseId, tagType, tagValue));



    }


    @Override
    public void onStop() {
        super.onStop();
        // mSubscriptions is assigned only in afterCreate, hence the null check; clear drops
        // pending requests but leaves the composite usable for later clicks.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }
}
