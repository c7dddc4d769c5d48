package com.nd.android.im.remind.ui.view.dialog.user;

import com.nd.android.im.remind.sdk.domainModel.user.IUserList;

/**
 * Adds a user to a business's list, or asks not to be asked again for a while.
 */
public interface IAddBlackWhiteUserPresenter {

    void getUserName(long uid);

    void addUser(IUserList pUserList, long uid);

    void addLater(IUserList pUserList, long uid);

    void destroy();

    interface IView {

        void showPending(int strResId);

        void dismissPending();

        void toast(int strResId);

        void toast(String message);

        void toast(Throwable e, int defaultStrResId);

        void loadUserNameSuccess(CharSequence name);

        void actionSuccess();

        void actionFailed();
    }
}
