/*
 * Pairs the response container screen with its presenter: the view shows loading, errors (the
 * throwable may be null) and the paper player, and the presenter adds nothing to BasePresenter.
 */
package com.nd.ele.android.exp.core.container.response;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;

/**
 * StandardResponseContainerContract
 */
interface StandardResponseContainerContract {
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);

        void showErrorIndicator(Throwable throwable);

        void showPaperPlayerFragment(ExpCoreConfig expCoreConfig);
    }

    interface Presenter extends BasePresenter {

    }
}
