/*
 * Creates a user exam session for a chosen level and returns control to the view. createSession
 * shows the floating indicator, runs the exam service call on the io scheduler and observes it on
 * the ui scheduler. The indicator is hidden on both outcomes. A null session shows a generic error
 * toast, a real one leads to toAnswer with the level id and session id, and an error shows its
 * message as a toast.
 */
package com.nd.ele.android.barrier.main.vp.map;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.data.model.UserExamSession;
import com.nd.ele.android.barrier.main.vp.base.presenter.BaseBarrierPresenterImpl;
import com.nd.ele.android.schedulers.BaseSchedulerProvider;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Subscription;
import rx.functions.Action1;

class BarrierMapPresenter extends BaseBarrierPresenterImpl<BarrierMapContract.View>
        implements BarrierMapContract.Presenter<BarrierMapContract.View> {
    /**
     * Supplies the io and ui schedulers that createSession subscribes and observes on.
     */
    private final BaseSchedulerProvider mSchedulerProvider;

    BarrierMapPresenter(BaseSchedulerProvider schedulerProvider) {
        mSchedulerProvider = schedulerProvider;
    }

    @Override
    public void createSession(final String barrierId, String examId) {
        //1.创建考试会话
        getView().setFloatLoadingIndicator(true);
        Subscription s = getExamService().createUserExamSession(examId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<UserExamSession>() {
                    @Override
                    public void call(UserExamSession userExamSession) {
                        getView().setFloatLoadingIndicator(false);
                        if (userExamSession == null) {
                            getView().showToast(AppContextUtil.getString(R.string.ele_bar_data_get_data_error));
                        } else {
                            //2.跳转到做题
                            getView().toAnswer(barrierId, userExamSession.getId());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        getView().setFloatLoadingIndicator(false);
                        getView().showToast(throwable.getMessage());
                    }
                });
        // The subscription is handed to the base presenter through addSubscription.
        addSubscription(s);
    }
}
