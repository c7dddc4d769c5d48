package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.smartcan.appfactory.businessInterface.IMainPage;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfExtendBusiness;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfSchemeUri;

/**
 * The main page's hooks and the scheme page waiting for it.
 */
public class ApfExtendBusinessImp implements IApfExtendBusiness {

    private IApfSchemeUri mApfSchemeUri = new ApfSchemeUriImp();

    private IMainPage mMainPage = new MainPageImp();

    @Override
    public IApfSchemeUri getApfSchemeUri() {
        return mApfSchemeUri;
    }

    @Override
    public IMainPage getMainPage() {
        return mMainPage;
    }

    @Override
    public void onDestroy() {
        mApfSchemeUri.clear();
    }
}
