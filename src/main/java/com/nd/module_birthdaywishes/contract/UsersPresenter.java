/*
 * Contract for a user list started from a Context; the view receives BirthdayWishesUsers that
 * replace or append to its data, a loading indicator, and toasts.
 */
package com.nd.module_birthdaywishes.contract;

import android.content.Context;

import com.nd.module_birthdaywishes.contract.base.BasePresenter2;
import com.nd.module_birthdaywishes.model.BirthdayWishesUsers;

public interface UsersPresenter extends BasePresenter2 {
    void initData(Context context);

    interface UsersView extends BasePresenter2.BaseView2 {
        void setData(BirthdayWishesUsers birthdayWishesUsers, boolean isAppend);

        void loading(boolean isShow);

        void toast(String message);
    }
}
