/*
 * Loads wrong-question statistics for one component and pushes them into the view. start() turns
 * the loading indicator on and calls loadWqStat, which picks tag types by component, runs the
 * gateway request on the io scheduler and handles the result on the ui scheduler. A result or an
 * error clears the indicators, then shows either the list, the empty view or an error. Every
 * request subscription goes into a shared composite so that unSubscribe can cancel any load still
 * running.
 */
package com.nd.ele.android.exp.wq.wrongset;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.wq.QuestionTags;
import com.nd.ele.android.exp.data.model.wq.SubjectTagStat;
import com.nd.ele.android.exp.data.model.wq.TagStat;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.wq.model.Component;
import com.nd.ele.android.exp.wq.model.TagType;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class WqSetPresenter implements WqSetContract.Presenter {

    private static final String TAG = WqSetPresenter.class.getName();
    private final WqSetContract.View mView;
    private final DataLayer.WqGatewayService mWqGatewayService;
    /**
     * Collects each subscription made by loadWqStat. unSubscribe calls clear() rather than
     * unsubscribe(), so the composite stays usable and later loads can still be added and
     * cancelled.
     */
    private CompositeSubscription mSubscriptions;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final Component mComponent;

    public WqSetPresenter(DataLayer dataLayer, WqSetContract.View view,
                          BaseSchedulerProvider baseSchedulerProvider, Component component) {
        mWqGatewayService = dataLayer.getWqGatewayService();
        mView = view;
        mSchedulerProvider = baseSchedulerProvider;
        mComponent = component;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void loadWqStat() {
        // Components other than HOMEWORK and COURSE fall through with no tag types, so
        // the request is sent with an empty array.
        String[] tagTypes = new String[0];
        switch (mComponent) {
            case HOMEWORK:
                // HOMEWORK requests two tag types, but isEmpty only looks at the subject list. A
                // result with teaching-material tags and no subject tags is therefore shown as
                // empty.
                tagTypes = new String[]{TagType.SUBJECT.getName(), TagType.TEACHING_METERIAL.getName()};
                break;
            case COURSE:
                tagTypes = new String[]{TagType.COURSE.getName()};
                break;

        }

        // The request runs on the io scheduler and both callbacks run on the ui scheduler, so they
        // can touch the view directly.
        Subscription subscription = mWqGatewayService.getWrongQuestionsStat(mComponent.getName(), tagTypes)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<QuestionTags>() {
                               @Override
                               public void call(QuestionTags questionTags) {
                                   // Both callbacks clear the refresh and loading indicators
                                   // first. Either outcome therefore ends the spinner that start()
                                   // turned on.
                                   mView.setRefreshing(false);
                                   mView.setLoadingIndicator(false);
                                   if (isEmpty(questionTags, mComponent)) {
                                       mView.setEmptyViewVisible(true);
                                       // An empty result passes null rather than the object, so
                                       // the list receives no partial data along with the empty
                                       // view.
                                       mView.showWqList(null);
                                   } else {
                                       mView.setEmptyViewVisible(false);
                                       mView.showWqList(questionTags);
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mView.setRefreshing(false);
                                mView.setLoadingIndicator(false);
                                // The error is shown only while the fragment is attached.
                                // Otherwise it is only logged, so the view is not touched after
                                // detaching.
                                if (mView.isAddedFragment()) {
                                    mView.showErrorIndicator(throwable.getMessage());
                                } else {
                                    ExpLog.e(TAG, "fragment isn't add!");
                                }
                            }
                        });
        mSubscriptions.add(subscription);
    }


    /**
     * Only the list matching the component counts: subject tags for HOMEWORK, course tags
     * for COURSE. Null tags, a null component or any other component count as empty.
     */
    private boolean isEmpty(QuestionTags tags, Component component) {
        if (tags == null || component == null) {
            return true;
        }

        switch (component) {
            case HOMEWORK:
                List<SubjectTagStat> subjectList = tags.getSubjectTags();
                if (subjectList != null && !subjectList.isEmpty()) {
                    return false;
                }
                break;
            case COURSE:
                List<TagStat> courseList = tags.getCourseTags();
                if (courseList != null && !courseList.isEmpty()) {
                    return false;
                }
                break;
        }

        return true;
    }


    @Override
    public void start() {
        // The indicator is turned on before the load starts and stays on until one of the two
        // callbacks turns it off.
        mView.setLoadingIndicator(true);
        loadWqStat();
    }


    @Override
    public void unSubscribe() {
        // clear() cancels any request still in flight, so no callback reaches a view that has gone
        // away.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }


}
