/*
 * Contract between presenters and their views: the view shows or hides a blocking pending
 * indicator and reports messages, and the presenter offers destroy for teardown.
 */
package com.nd.anroid.im.groupshare.component;

public interface IBasePresenter {

    public interface IBaseView {

        void showPending(int strResId);

        void dismissPending();

        void toast(int strResId);

        void toast(String message);

        /**
         * 如果能从e中得到错误提示，则显示该提示，否则，显示默认提示
         *
         * @param e               错误信息
         * @param defaultStrResId 默认提示
         */
        void toast(Throwable e, int defaultStrResId);
    }

    public void destroy();
}
