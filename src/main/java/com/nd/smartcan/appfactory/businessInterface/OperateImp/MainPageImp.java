/*
 * Called when the main page is ready: a pending scheme page URL, if not null or empty, is cleared
 * from the IApfSchemeUri store first and then opened with goPage, so a later pageReady will not
 * open it again.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IMainPage;

import java.util.Map;

public class MainPageImp implements IMainPage {
    @Override
    public void pageReady(Context context, Map<String, Object> parameters) {
        String pageScheme = AppFactory.instance().getApfExtendBusiness().getApfSchemeUri().getSchemePage();
        if (!TextUtils.isEmpty(pageScheme)) {
            AppFactory.instance().getApfExtendBusiness().getApfSchemeUri().clear();
            AppFactory.instance().getIApfPage().goPage(context, pageScheme);
        }
    }
}
