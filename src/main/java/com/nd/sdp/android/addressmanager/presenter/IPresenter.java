/*
 * Contract of start and finish hooks that all three presenters implement.
 */
package com.nd.sdp.android.addressmanager.presenter;

public interface IPresenter<T> {
    void start();

    void finish();
}
