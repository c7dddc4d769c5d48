/*
 * attachView binds a view to the presenter, and detachView releases it when the view goes away.
 */
package com.nd.cloudoffice.library.mvp;

/**
 * 业务指导性基类
 */
public interface Presenter<V extends BaseMvpView> {

    void attachView(V view);

    void detachView();
}
