/*
 * Keeps one pending page URL in memory. It is null until set and again after clear. MainPageImp
 * reads it when the main page is ready, clears it and then opens it.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.smartcan.appfactory.businessInterface.Operate.IApfSchemeUri;
import com.nd.smartcan.commons.util.logger.Logger;

public class ApfSchemeUriImp implements IApfSchemeUri {

    private static final String TAG = ApfSchemeUriImp.class.getSimpleName();
    private String mSchemePage = null;

    @Override
    public void setSchemePage(String nextPage) {
        mSchemePage = nextPage;
    }

    @Override
    public String getSchemePage() {
        return mSchemePage;
    }

    @Override
    public void clear() {
        Logger.d(TAG, "clear SchemePage! ");
        mSchemePage = null;
    }
}
