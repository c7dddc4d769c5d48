/*
 * Single-model counterpart of IListView: progress, errors, and one model object instead of a list.
 */
package com.nd.setting.base;

public interface IView<T> {
    void showProgress(String retMsg);
    void hideProgress();
    void error(Throwable throwable);
    void setModel(T model);
}
