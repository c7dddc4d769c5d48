/*
 * Root presenter contract: destroy releases presenter resources, and the view offers toasts, a
 * pending indicator set from a string resource, closing its activity, and its Context.
 */
package com.nd.android.im.filecollection.ui.base.presenter;

import android.content.Context;

public interface IBasePresenter {

    void destroy();

    /**
     * 通用提醒UI
     */
    interface IBaseView{
        void toast(int strResId);

        void toast(String message);

        void toast(Throwable throwable, int resId);

        void finishActivity();

        void showPending(int resId);

        void dismissPending();

        Context getContext();
    }
}
