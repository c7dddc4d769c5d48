/*
 * Ties the score screen to its presenter. The view receives loading, error and result callbacks,
 * and the presenter exposes the pass mode, which the view reads while drawing the score after a
 * result arrives.
 */
package com.nd.ele.android.exp.period.vp.online.result.score;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;

public interface OnlineScoreContract {
    interface View extends BaseView<Presenter> {

        /**
         * 刷新界面
         */
        void refreshView(PeriodicResultAndExam resultAndExam);

        /**
         * 设置加载数据显示进度条
         *
         * @param active - 是否显示
         */
        void setLoadingIndicator(boolean active);

        void showErrorIndicator(Throwable error);

    }

    interface Presenter extends BasePresenter {
        int getPassModel();

    }
}
