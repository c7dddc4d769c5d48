package com.nd.ele.android.exp.wq.response;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;

/**
 * What the WqResponseContainer page and its presenter ask of each other.
 */
public interface WqResponseContainerContract {

    interface View extends BaseView<Presenter> {

        boolean isAddedFragment();

        void showErrorIndicator(int messageResId);

        void showErrorIndicator(String msg);

        void showPaperPlayerFragment(ExpCoreConfig expCoreConfig);

        void setLoadingIndicator(boolean active);
    }

    interface Presenter extends BasePresenter {
    }
}
