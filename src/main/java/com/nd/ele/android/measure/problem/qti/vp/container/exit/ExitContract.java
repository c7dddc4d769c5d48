package com.nd.ele.android.measure.problem.qti.vp.container.exit;

/**
 * The exit dialog of a QTI problem page (the answers saved before it closes) and its presenter.
 */
public interface ExitContract {

    interface View {

        void setLoadingIndicator(boolean active);

        void setLoadingContent(int contentId);

        void onSaveSuccess();

        void onSaveFail();
    }

    interface Presenter {

        void start();

        void unSubscribe();
    }
}
