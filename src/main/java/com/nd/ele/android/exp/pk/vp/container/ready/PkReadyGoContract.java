package com.nd.ele.android.exp.pk.vp.container.ready;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;

/**
 * What the PkReadyGo page and its presenter ask of each other.
 */
public interface PkReadyGoContract {

    interface View extends BaseView<Presenter> {

        void dismissDialog();
    }

    interface Presenter extends BasePresenter {
    }
}
