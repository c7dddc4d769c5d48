package com.nd.ele.android.exp.core.base;

/**
 * A presenter of the exam player: start loads what its view shows, unSubscribe ends its requests.
 */
public interface BasePresenter {

    void start();

    void unSubscribe();
}
