package com.nd.smartcan.appfactory.virtual;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * The plugin:// scheme. Plug-in packages need a plug-in host that this build does not hold, so
 * plugin pages are reported and not opened.
 */
public class PluginManager implements IResourceProtocol {

    private static final String TAG = "PluginManager";

    @Override
    public String getType() {
        return "plugin";
    }

    @Override
    public void initialize(Map<String, Object> map) {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Logger.w(TAG, "no plug-in host for " + pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        Logger.w(TAG, "no plug-in host for " + pageUri);
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        Logger.w(TAG, "no plug-in host for " + pageUri);
    }

    @Override
    public void onDestroy() {
    }
}
