/*
 * Pairs the result screen's view and presenter interfaces. The view receives the fetched result,
 * the loading and error states, and the hand-off to answering. The presenter offers the fetch and
 * the creation of a new exam session.
 */
package com.nd.ele.android.barrier.main.vp.result;

import android.support.annotation.StringRes;

import com.nd.ele.android.barrier.data.model.UserLevelResult;
import com.nd.ele.android.barrier.main.vp.base.presenter.BaseBarrierPresenter;
import com.nd.ele.android.barrier.main.vp.base.view.BaseBarrierView;

public interface BarrierResultContract {

    interface View extends BaseBarrierView {

        void setFloatLoadingIndicator(boolean active);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(@StringRes int msgId);

        void showErrorIndicator(String msg);

        void showToast(String msg);

        void showResultView(UserLevelResult userLevelResult);

        void toAnswer(String barrierId, String sessionId);
    }

    interface Presenter<V extends BaseBarrierView> extends BaseBarrierPresenter<V> {

        void getUserLevelResult();

        /**
         * barrierId is the level to answer next; id is the exam id that the new session is created
         * from.
         */
        void createSession(String barrierId, String id);
    }
}
