/*
 * Defines the MVP contract for the online history list. The Presenter receives refresh and
 * load-more events from the screen and reports back through the View's loading, error and
 * list-update callbacks. onLoadingMore receives the current item count so the presenter can tell
 * which page to request next.
 */
package com.nd.ele.android.exp.period.vp.online.history;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.UserExamSession;

import java.util.List;

public interface OnlineHistoryListContract {
    interface View extends BaseView<OnlineHistoryListContract.Presenter> {

        void setLoadingIndicator(boolean active);

        void setLoadingMoreIndicator(boolean active);

        void showErrorIndicator(Throwable message);

        void addHistoryListAndClearOld(List<UserExamSession> userExamSessionList);

        void addHistoryList(List<UserExamSession> userExamSessionList);
    }

    interface Presenter extends BasePresenter {

        void onRefreshing();

        void onLoadingMore(int itemCount);
    }
}
