/*
 * Callbacks a presenter can invoke on its view: progress dialog control, going back, and toast
 * messages.
 */
package com.nd.cloudoffice.library.mvp;

 // View层要提供弹出Loading图标的接口，不论是Activity还是Fragment，都会有这个需求
public interface BaseMvpView {

    void showProgressDialog();

    void dismissProgressDialog();

    void back();

    void showToastMessage(String msg);

}
