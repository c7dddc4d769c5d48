/*
 * Lifecycle contract for a presenter: onCreate binds it to a view and onDestroy releases it.
 */
package com.nd.ele.android.mvp.presenter;

import com.nd.ele.android.mvp.view.EleMvpView;

public interface EleMvpPresenter<V extends EleMvpView> {

    void onCreate(V v);

    void onDestroy();
}
