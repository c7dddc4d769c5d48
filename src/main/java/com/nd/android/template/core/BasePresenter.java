/*
 * Presenter contract: exposes its non-null view, plus attach and detach lifecycle callbacks.
 */
package com.nd.android.template.core;

import android.support.annotation.NonNull;

public interface BasePresenter<V> {

    @NonNull
    V getView();

    void onViewAttached();

    void onViewDetached();
}
