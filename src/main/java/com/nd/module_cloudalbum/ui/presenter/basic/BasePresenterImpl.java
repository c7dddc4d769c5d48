/*
 * Common presenter contract; the implementations shown cancel their outstanding requests in
 * onDestroy.
 */
package com.nd.module_cloudalbum.ui.presenter.basic;

public interface BasePresenterImpl {
    void onDestroy();
}
