/*
 * Drives the answer-analysis container. start turns on loading and asks the view for a paper
 * player set to full analysis of the config's session, with the add-to-wrong-set button shown.
 * Adding or editing a wrong question opens the reason dialog through an AppFactory event. Its
 * parameter map carries the question id, the activity's fragment manager, the preselected reasons
 * and an Observable that yields the wrong-question id. Deleting runs the request on the io
 * scheduler and posts the result on the bus from the ui scheduler, and the subscription is tracked
 * in a CompositeSubscription that unSubscribe clears.
 */
package com.nd.ele.android.exp.container.vp.exercise.analyse;

import android.support.v4.app.FragmentActivity;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.model.DeleteWrongQuestionResult;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.exercise.WrongQuestion;
import com.nd.ele.android.exp.data.model.exercise.WrongQuestionBody;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * 答案解析容器Presenter
 */
class ExCourseAnalyseContainerPresenter implements ExCourseAnalyseContainerContract.Presenter {

    public static final String TAG = "ResponseContainerPresenter";
    private final ExCourseAnalyseContainerContract.View mView;
    private final DataLayer mDataLayer;
    private final BaseSchedulerProvider mSchedulerProvider;
    private CompositeSubscription mSubscriptions;
    private final ExCourseAnalyseContainerConfig mContainerConfig;

    ExCourseAnalyseContainerPresenter(ExCourseAnalyseContainerContract.View view, DataLayer dataLayer, ExCourseAnalyseContainerConfig containerConfig, BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mDataLayer = dataLayer;
        mContainerConfig = containerConfig;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Loading is shown first; it is hidden by the fragment when the player posts its load-success
     * event, not by this presenter.
     */
    @Override
    public void start() {
        // 1.显示loading
        mView.setLoadingIndicator(true);
        // 2.显示答题器
        showPaperPlayer();
    }

    private void showPaperPlayer() {
        // Only the session id reaches the player; course and tag values are used only when
        // building the add-wrong-question request.
        ExpCoreConfig expCoreConfig = new ExpCoreConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .setProblemType(ProblemType.ALL_ANALYSE)
                .setShowAddWrongSetBtn(true)
                .build();
        mView.showPaperPlayerFragment(expCoreConfig);
    }


    @Override
    public void unSubscribe() {
        // clear, unlike unsubscribe, leaves the composite usable, so deletes issued after a stop
        // and restart are still tracked.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void addWrongSet(String questionId) {
        // getActivity is null when the fragment is detached; then no dialog is opened and no
        // request is built.
        FragmentActivity activity = (FragmentActivity) mView.getActivity();
        if (activity != null) {
            MapScriptable<String, Object> param = new MapScriptable<>();
            param.put("WQ_REASON_ID", questionId);
            param.put("WQ_FRAGMENTMANAGER", activity.getSupportFragmentManager());
            // A question being added has no chosen reasons yet, so the dialog starts with an empty
            // selection.
            param.put("WQ_SELECTED_REASON", new ArrayList<String>());

            // Combines the config's course, tag value, tag type and session with the question id
            // into the request body.
            WrongQuestionBody wrongQuestionBody = new WrongQuestionBody(mContainerConfig.getCourseId(), mContainerConfig.getTagValue(), mContainerConfig.getTagType(), mContainerConfig.getSessionId(), questionId);
            // The Observable is handed to the dialog without being subscribed here and without
            // scheduler settings.
            Observable<String> getWqReasonId = mDataLayer.getExerciseCourseService().addWrongQuestion(wrongQuestionBody)
                    .flatMap(new Func1<WrongQuestion, Observable<String>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public Observable<String> call(WrongQuestion wrongQuestion) {
                            // A null response maps to an empty id rather than an error, so the
                            // dialog still receives a value.
                            String wrongQuestionId = "";
                            if (wrongQuestion != null) {
                                wrongQuestionId = wrongQuestion.getWrongQuestionId();
                            }
                            return Observable.just(wrongQuestionId);
                        }
                    });
            param.put("WQ_GET_WQ_ID", getWqReasonId);
            AppFactory.instance().triggerEvent(activity, "WQ_SHOW_REASON_SELECTION_DIALOG", param);
        }
    }

    @Override
    public void deleteWrongQuestion(com.nd.ele.android.exp.data.model.wq.WrongQuestion wrongQuestion) {
        if (wrongQuestion != null) {
            // Preset to failure with the question id; only the success callback flips it to true,
            // so the error path posts it unchanged.
            final DeleteWrongQuestionResult wrongQuestionResult = new DeleteWrongQuestionResult();
            wrongQuestionResult.setQuestionId(wrongQuestion.getQuestionId());
            wrongQuestionResult.setSuccess(false);
            Subscription subscription = mDataLayer.getWqService().deleteWrongQuestion(wrongQuestion.getWrongQuestionId())
                    .subscribeOn(mSchedulerProvider.io())
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe(new Action1<Void>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Void aVoid) {
                            wrongQuestionResult.setSuccess(true);
                            EventBus.postEvent("'ele.exp.core.DELETE_WRONG_QUESTION_CALLBACK", wrongQuestionResult);
                        }
                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Throwable throwable) {
                            EventBus.postEvent("'ele.exp.core.DELETE_WRONG_QUESTION_CALLBACK", wrongQuestionResult);
                        }
                    });
            // Tracked so that unSubscribe in onStop can cancel an in-flight delete.
            mSubscriptions.add(subscription);
        }
    }

    @Override
    public void editWrongReasons(WrongQuestionInfo wrongQuestionInfo) {
        // A null info, activity or wrong question skips the dialog entirely.
        if (wrongQuestionInfo != null) {
            FragmentActivity activity = (FragmentActivity)mView.getActivity();
            com.nd.ele.android.exp.data.model.wq.WrongQuestion wrongQuestion = wrongQuestionInfo.getWrongQuestion();
            if (activity != null && wrongQuestion != null) {
                MapScriptable<String, Object> param = new MapScriptable<>();
                param.put("WQ_REASON_ID", wrongQuestion.getQuestionId());
                param.put("WQ_FRAGMENTMANAGER", activity.getSupportFragmentManager());
                // Existing user tags are preselected so the dialog shows the current reasons for
                // editing.
                param.put("WQ_SELECTED_REASON", wrongQuestionInfo.getUserTags());
                // The wrong question already exists, so its id is wrapped directly and no request
                // is made.
                Observable<String> getWqReasonId = Observable.just(wrongQuestion.getWrongQuestionId());
                param.put("WQ_GET_WQ_ID", getWqReasonId);
                AppFactory.instance().triggerEvent(activity, "WQ_SHOW_REASON_SELECTION_DIALOG", param);
            }
        }
    }
}
