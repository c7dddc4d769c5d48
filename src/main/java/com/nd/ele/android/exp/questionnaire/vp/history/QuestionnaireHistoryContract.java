/*
 * Pairs the history screen's view and presenter interfaces: the presenter reacts to refresh and
 * load-more gestures, and the view replaces or appends session rows and shows loading and error
 * states.
 */
package com.nd.ele.android.exp.questionnaire.vp.history;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.UserExamSession;

import java.util.List;

/**
 * 问卷的回收数据的契约层
 */
public interface QuestionnaireHistoryContract {

    interface View extends BaseView<Presenter> {
        void addHistoryListAndClearOld(List<UserExamSession> userExamSessionList);

        void addHistoryList(List<UserExamSession> userExamSessionList);

        void setLoadingMoreIndicator(boolean active);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(int msgId);

        void showErrorIndicator(String msg);
    }

    interface Presenter extends BasePresenter {
        void onRefreshing();

        /**
         * startId is the count of rows already shown.
         */
        void onLoadingMore(int startId);
    }
}
