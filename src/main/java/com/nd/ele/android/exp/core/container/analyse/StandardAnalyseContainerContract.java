/*
 * Declares the view and presenter contract for the analysis container. The presenter adds nothing
 * to the base presenter, and the view offers the loading, error, title bar and paper player
 * operations the presenter drives.
 */
package com.nd.ele.android.exp.core.container.analyse;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;

interface StandardAnalyseContainerContract {
    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView<StandardAnalyseContainerContract.Presenter> {
        void setLoadingIndicator(boolean active);

        void showErrorIndicator(Throwable e);

        void showTitleBarFragment();

        void showPaperPlayerFragment(ExpCoreConfig expCoreConfig);
    }
}
