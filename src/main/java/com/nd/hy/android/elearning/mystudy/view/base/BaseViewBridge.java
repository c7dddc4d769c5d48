package com.nd.hy.android.elearning.mystudy.view.base;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * What a list page shows of its data: loading, content, empty, failure, and its refresh state.
 */
public interface BaseViewBridge<T> {

    void showLoading();

    void showContent(T data);

    void showEmpty();

    void showLoadFail();

    void showRefresh();

    void dismissRefresh();

    void setRefreshEnable(boolean isEnable);

    void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener);

    void showToast(String msg);
}
