package com.nd.module_collections.ui.contract;

/**
 * 收藏页面的 presenter 的共同部分：页面结束时取消进行中的请求
 */
public interface BaseView2 {
    void unsubscribe();
}
