/*
 * Callbacks through which JoinGroupPresenter reports pending state and the join outcome to its
 * screen.
 */
package com.nd.module_im.group.join2;

/**
 * 加入群契约接口
 */
public interface JoinContract {
    interface JoinView {
        void showPending();
        void dismissPending();
        void onJoinSuccess();
        void onJoinFaild(Throwable throwable);

    }
}
