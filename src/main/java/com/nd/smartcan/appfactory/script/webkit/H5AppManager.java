package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.businessInterface.IExternalWebsiteHandler;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * The http:// scheme. This build holds no web view page of its own, so a web address goes to the
 * external website handler when the app set one, else to the system's browser.
 */
public class H5AppManager implements IResourceProtocol {

    private static final String TAG = "H5AppManager";

    private final AppFactoryConfig mConfig;

    public H5AppManager(AppFactoryConfig config) {
        mConfig = config;
    }

    @Override
    public String getType() {
        return "http";
    }

    @Override
    public void initialize(Map<String, Object> map) {
    }

    private Intent viewIntent(PageUri pageUri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(pageUri.getPageUrl()));
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (pageUri == null || pageUri.getPageUrl() == null) {
            return;
        }
        Context c = context != null ? context : mConfig.getContext();
        IExternalWebsiteHandler handler = AppFactory.instance().getExternalWebsiteHandler();
        if (handler != null && handler.handle(c, pageUri.getPageUrl())) {
            return;
        }
        Intent intent = viewIntent(pageUri);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            c.startActivity(intent);
        } catch (RuntimeException e) {
            Logger.w(TAG, "no activity for " + pageUri + ": " + e.getMessage());
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        if (listener == null || listener.getActivityContext() == null) {
            goPage(null, pageUri);
            return;
        }
        try {
            listener.getActivityContext().startActivityForResult(viewIntent(pageUri), listener.getRequestCode());
        } catch (RuntimeException e) {
            Logger.w(TAG, "no activity for " + pageUri + ": " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
    }
}
