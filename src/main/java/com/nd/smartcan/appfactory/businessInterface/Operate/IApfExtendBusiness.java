package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.businessInterface.IMainPage;

/**
 * The main page's hooks and the scheme page waiting for it.
 */
public interface IApfExtendBusiness {

    IApfSchemeUri getApfSchemeUri();

    IMainPage getMainPage();

    void onDestroy();
}
