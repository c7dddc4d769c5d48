/*
 * Declares the view and presenter roles of the answering container. The presenter controls the
 * loading indicator and passes an ExpCoreConfig for the view to show as the paper player, and the
 * view can show an error from a resource id or from plain text.
 */
package com.nd.ele.android.exp.container.vp.exercise.response;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;

interface ExCourseResponseContainerContract {
    interface View extends BaseView<Presenter> {

        boolean isAddedFragment();

        void showPaperPlayerFragment(ExpCoreConfig paperPlayFragmentConfig);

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
