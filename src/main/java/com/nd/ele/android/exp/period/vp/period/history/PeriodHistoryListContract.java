package com.nd.ele.android.exp.period.vp.period.history;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.UserExamSession;

import java.util.List;

public interface PeriodHistoryListContract {

    /**
     * View side of the paged history list; all calls arrive on the UI scheduler.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 加载列表
         *
         * @param userExamSessionList 列表数据
         */
        void addHistoryListAndClearOld(List<UserExamSession> userExamSessionList);

        /**
         * 加载列表
         *
         * @param userExamSessionList 列表数据
         */
        void addHistoryList(List<UserExamSession> userExamSessionList);

        /**
         * 显示加载更多提示
         *
         * @param loadingMore
         */
        void setLoadingMoreIndicator(boolean loadingMore);

        /**
         * 显示加载提示
         *
         * @param isLoading true-加载中，false-结束
         */
        void setLoadingIndicator(boolean isLoading);

        /**
         * 显示错误提示
         *
         * @param stringId 错误提示
         */
        void showErrorIndicator(int stringId);

        /**
         * 显示错误提示
         *
         * @param error 错误提示
         */
        void showErrorIndicator(String error);
    }

    /**
     * Presenter side; start loads page 0 with the full-screen loading view, refresh reloads page 0
     * without it.
     */
    interface Presenter extends BasePresenter {

        /**
         * 刷新
         */
        void onRefreshing();

        /**
         * 加载更多
         *
         * @param listItemCount 列表项个数
         */
        void onLoadingMore(int listItemCount);
    }
}
