/*
 * Pairs the view and presenter roles of the answer-analysis container. The presenter drives the
 * loading indicator and hands the view a prepared ExpCoreConfig to show as the paper player, while
 * the view can also show an error from a resource id or from plain text.
 */
package com.nd.ele.android.exp.container.vp.exercise.refer;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;

interface ExCourseReferContainerContract {
    interface View extends BaseView<Presenter> {

        boolean isAddedFragment();

        void showPaperPlayerFragment(ExpCoreConfig expCoreConfig);

        void setLoadingIndicator(boolean active);

        /**
         * 显示错误提示
         *
         * @param resId 错误提示信息
         */
        void showErrorIndicator(int resId);

        /**
         * 显示错误提示
         *
         * */
        void showErrorIndicator(String msg);

    }

    interface Presenter extends BasePresenter {

    }
}
