/*
 * MVP contract for the offline history screen. The Presenter loads the history and handles
 * refresh, and the View receives the list, the loading state and errors;
 * OfflineHistoryListActivity implements View.
 */
package com.nd.ele.android.exp.period.vp.offline.history;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.period.PeriodicExamSessionInfo;

import java.util.List;

/**
 * 考试历史 列表页
 */

public interface OfflineHistoryListContract {
    interface View extends BaseView<Presenter> {

        /**
         * Replaces the whole list rather than appending to it.
         */
        void addHistoryListAndClearOld(List<PeriodicExamSessionInfo> historyList);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(int msgResId);

        void showErrorIndicator(String msg);
    }

    interface Presenter extends BasePresenter {
        void onRefreshing();
    }
}
