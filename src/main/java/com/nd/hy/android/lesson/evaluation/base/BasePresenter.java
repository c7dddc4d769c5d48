/*
 * Lifecycle contract: start begins loading, unSubscribe cancels pending work.
 */
package com.nd.hy.android.lesson.evaluation.base;

public interface BasePresenter {

    void start();

    void unSubscribe();
}
