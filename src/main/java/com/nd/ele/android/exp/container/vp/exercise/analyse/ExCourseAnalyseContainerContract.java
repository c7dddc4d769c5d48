/*
 * Pairs the view and presenter interfaces of the analysis container. The fragment implements View
 * and is driven through loading, error, toast and player-display calls, while wrong-question
 * actions arriving at the view go to the Presenter.
 */
package com.nd.ele.android.exp.container.vp.exercise.analyse;

import android.app.Activity;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;

/**
 * 答案解析容器约束类
 */
interface ExCourseAnalyseContainerContract {

    interface View extends BaseView<Presenter> {

        void showPaperPlayerFragment(ExpCoreConfig expCoreConfig);

        boolean isAddedFragment();

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(int msgId);

        void showErrorIndicator(String msg);

        /**
         * The presenter uses this to reach the fragment manager and the app event API; it checks
         * for null, which covers a detached fragment.
         */
        Activity getActivity();

        void showToast(int msgId);
    }

    interface Presenter extends BasePresenter {

        void addWrongSet(String questionId);

        void deleteWrongQuestion(WrongQuestion wrongQuestion);

        void editWrongReasons(WrongQuestionInfo wrongQuestionInfo);
    }
}
