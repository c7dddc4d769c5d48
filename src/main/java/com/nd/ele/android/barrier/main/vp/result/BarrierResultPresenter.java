/*
 * Fetches the user's level result for the config's barrier, session and answer time, and creates
 * new exam sessions for restart or next level. Both calls run on the io scheduler, deliver on the
 * ui scheduler and register their subscriptions through addSubscription. A fetch ends in one of
 * three ways: the result view for a marked session, a tip with retry, or the message of a thrown
 * error. Session creation ends in toAnswer or a toast.
 */
package com.nd.ele.android.barrier.main.vp.result;

import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.data.model.UserExamSession;
import com.nd.ele.android.barrier.data.model.UserLevelResult;
import com.nd.ele.android.barrier.main.vp.base.presenter.BaseBarrierPresenterImpl;
import com.nd.ele.android.schedulers.BaseSchedulerProvider;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscription;
import rx.functions.Action1;

class BarrierResultPresenter extends BaseBarrierPresenterImpl<BarrierResultContract.View>
        implements BarrierResultContract.Presenter<BarrierResultContract.View> {

    public static final String TAG = "BarrierResultPresenter";

    final private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Must not be null, since getUserLevelResult reads all three of its values without a check.
     */
    final private BarrierResultConfig mConfig;

    BarrierResultPresenter(@NonNull BaseSchedulerProvider schedulerProvider,
                           BarrierResultConfig config) {
        this.mSchedulerProvider = schedulerProvider;
        this.mConfig = config;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getUserLevelResult() {
        // Shown before subscribing; only the marked-session path turns it off here, while the
        // other paths show the tip view instead.
        getView().setLoadingIndicator(true);
        Subscription subscription = getLevelGameGatewayService()
                .getUserLevelResult(mConfig.getBarrierId(), mConfig.getSessionId(), mConfig.getUserLatestAnswerTime())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserLevelResult>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(UserLevelResult userLevelResult) {
                        // A null result means no data, which gives the generic data error with a
                        // retry tip.
                        if (userLevelResult == null) {
                            getView().showErrorIndicator(R.string.ele_bar_data_get_data_error);
                        } else {
                            UserExamSession userExamSession = userLevelResult.getUserExamSession();
                            // status 2: the session has been marked; anything else is still waiting for marking
                            if (userExamSession != null
                                    && userExamSession.getStatus() == 2) {
                                getView().setLoadingIndicator(false);
                                getView().showResultView(userLevelResult);
                            } else {
                                getView().showErrorIndicator(R.string.ele_bar_main_wait_for_mark);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // The throwable's message goes straight to the tip, and
                        // Throwable.getMessage can return null.
                        throwable.printStackTrace();
                        getView().showErrorIndicator(throwable.getMessage());
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void createSession(final String barrierId, String id) {
        // Both the success path and the error path turn the floating spinner off before giving any
        // other feedback.
        getView().setFloatLoadingIndicator(true);
        Subscription subscription = getExamService()
                .createUserExamSession(id)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserExamSession>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(UserExamSession userExamSession) {
                        getView().setFloatLoadingIndicator(false);
                        // A null session is reported as a toast rather than through the tip view,
                        // so the result stays on screen.
                        if (userExamSession == null) {
                            getView().showToast(AppContextUtil.getString(R.string.ele_bar_data_get_data_error));
                        } else {
                            getView().toAnswer(barrierId, userExamSession.getId());
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        getView().setFloatLoadingIndicator(false);
                        // Unlike the fetch, a failure here only shows a toast with the message, so
                        // the user retries by tapping the button again.
                        getView().showToast(throwable.getMessage());
                    }
                });
        addSubscription(subscription);
    }
}
