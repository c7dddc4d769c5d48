/*
 * Contract pairing a loadUser request with a view that receives an account-client User through
 * setUser.
 */
package com.nd.module_birthdaywishes.contract;

import com.nd.module_birthdaywishes.contract.base.BasePresenter2;
import com.nd.smartcan.accountclient.core.User;

public interface UserPresenter extends BasePresenter2 {
    void loadUser();

    interface UserView extends BasePresenter2.BaseView2 {
        void setUser(User user);
    }
}
