/*
 * Declares the callbacks PeriodScorePresenter drives on the score screen (loading, error, a filled
 * result, the jump to the full result page) and the pass-model query the view uses to choose
 * between accuracy and score.
 */
package com.nd.ele.android.exp.period.vp.period.result.score;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;

/**
 * 评测结果 - 分数页面 View 与 Presenter 的约定
 */
public interface PeriodScoreContract {

    interface View extends BaseView<PeriodScoreContract.Presenter> {

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(String msg);

        void refreshView(PeriodicResultAndExam resultAndExam);

        void startResultActivity();
    }

    interface Presenter extends BasePresenter {
        int getPassModel();
    }
}
