package com.nd.android.skin.listener;

/**
 * Told how loading a skin goes.
 */
public interface ILoaderListener {

    void onStart();

    void onSuccess();

    void onFailed();
}
