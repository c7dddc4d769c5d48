package com.nd.hy.android.elearning.mystudy.view.base;

public interface BaseViewBridge<T> {
}
