/*
 * Base contract all presenters here extend: destroy, plus views exposing a Context.
 */
package com.nd.module_birthdaywishes.contract.base;

import android.content.Context;

/**
 * Presenter 的基础接口
 */

public interface BasePresenter2 {

    void destroy();

    interface BaseView2 {
        Context getContext();
    }
}
