/*
 * Pairs the series container's presenter and view contracts. The presenter adds nothing to its
 * base, and the view exposes the loading, error and paper-player hooks that the presenter drives.
 */
package com.nd.ele.android.exp.container.vp.evaluation.series;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;

interface EvaSeriesContainerContract {

    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {

        boolean isAddedFragment();

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(int errorStrId);

        void showErrorIndicator(String message);

        void showPaperPlayerFragment(ExpCoreConfig expCoreConfig);
    }
}
