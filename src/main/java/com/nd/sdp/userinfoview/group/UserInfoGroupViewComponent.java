package com.nd.sdp.userinfoview.group;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The user info views' component (a library: no pages): when the app's language changes, the
 * users' items in memory are dropped (R.id.uivs_lang_changed), so that they are fetched in the new
 * language.
 */
public class UserInfoGroupViewComponent extends ComponentBase {
    private static final String METHOD_LANGUAGE_CHANGED = "onLanguageChanged";

    @Override
    public void onInit() {
        AppFactory.instance().getIApfEvent().registerEvent(getContext(), AppFactory.EVENT_APP_LANGUAGE_CHANGED, getId(),
                METHOD_LANGUAGE_CHANGED, true);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        if (METHOD_LANGUAGE_CHANGED.equals(methodName)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(String.valueOf(R.id.uivs_lang_changed)));
        }
        return null;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }
}
