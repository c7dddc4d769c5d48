/*
 * Declares the contract between the exit dialog and its presenter, where the view reports the
 * save's loading state, its result and the final exit.
 */
package com.nd.ele.android.exp.core.extra.exit;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;

interface ExitContract {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean b);

        void setLoadingContent(int contentId);

        void onSaveSuccess();

        void onSaveFail();

        void onExit();
    }
}
