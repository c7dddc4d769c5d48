/*
 * Pairs the presenter and the view of the practice container. The presenter adds nothing to
 * BasePresenter. The view exposes what the presenter drives: the loading indicator, the error tip
 * and the paper-player fragment.
 */
package com.nd.ele.android.exp.container.vp.exercise.brush;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;

/**
 * 课程刷题容器契约
 */
interface ExCourseBrushContainerContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView<Presenter> {
        boolean isAddedFragment();

        void showPaperPlayerFragment(ExpCoreConfig expCoreConfig);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(int msgId);

        void showErrorIndicator(String msg);
    }
}
