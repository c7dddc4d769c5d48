/*
 * Registers the live-publish action-menu key-value provider with the app-wide data center. Each
 * register call builds a new provider from the given context and component id, and that provider
 * is named cmpId plus ".provider_inject_menu".
 */
package com.nd.sdp.livepush.core.base.model.provider;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.provider.imp.LivePublishActionMenuKvDataProvider;
import com.nd.smartcan.appfactory.AppFactory;

public class KvDataProviderManager {
    public KvDataProviderManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void register(Context cxt, String cmpId) {
        AppFactory.instance().getDataCenter().addKvDataProvider(new LivePublishActionMenuKvDataProvider(cxt, cmpId));
    }
}
