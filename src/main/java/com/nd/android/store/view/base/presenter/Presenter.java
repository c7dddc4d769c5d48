package com.nd.android.store.view.base.presenter;

/**
 * An MVP presenter: the page attaches itself when it is made and detaches when it is destroyed.
 */
public interface Presenter<T extends MVPView> {
    void onViewAttach(T view);

    void onViewDetach();
}
