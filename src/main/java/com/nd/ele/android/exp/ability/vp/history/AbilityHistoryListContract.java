/*
 * Links the history list screen with its presenter. The presenter pushes loaded sessions, the
 * server total, loading states and errors into View, and View forwards refresh and load-more
 * gestures back to the presenter.
 */
package com.nd.ele.android.exp.ability.vp.history;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.UserExamSession;

import java.util.List;

/**
 * 历史记录列表契约接口
 */
public interface AbilityHistoryListContract {

    interface View extends BaseView<Presenter> {

        void addHistoryListAndClearOld(List<UserExamSession> userExamSessionList);

        void addHistoryList(List<UserExamSession> userExamSessionList);

        void setLoadingMoreIndicator(boolean active);

        void setHistoryTotal(int total);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(int msgId);

        void showErrorIndicator(String msg);
    }

    interface Presenter extends BasePresenter {

        void onRefreshing();

        /**
         * listItemCount is the number of session rows the view already holds. The presenter
         * compares it with the server total before fetching.
         */
        void onLoadingMore(int listItemCount);
    }
}
