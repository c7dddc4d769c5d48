package com.nd.sdp.android.common.search_widget.presenter;

import android.content.Context;

/**
 * What the search widget's presenters and their views have in common.
 */
public interface BaseContract {

    interface PresenterCallback {
        Context resolveContext();
    }

    interface Presenter {
        void attachView(PresenterCallback view);

        void detachView();
    }
}
