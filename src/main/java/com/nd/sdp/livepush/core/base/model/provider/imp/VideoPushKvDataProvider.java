/*
 * Base class for this module's key-value providers. It keeps the context and component id given at
 * construction and builds the registered provider name by appending the subclass's simple name to
 * the component id.
 */
package com.nd.sdp.livepush.core.base.model.provider.imp;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

/**
 * 视频直播推送数据提供者
 * 所有数据提供者均继承此类
 */
public abstract class VideoPushKvDataProvider extends KvDataProviderBase {

    private Context context;
    private String cmpId;

    public VideoPushKvDataProvider(Context cxt, String cmpId) {
        this.context = cxt;
        this.cmpId = cmpId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return context
     */
    public Context getContext() {
        return context;
    }

    /**
     * @return componentId
     */
    public String getCmpId() {
        return cmpId;
    }

    @Override
    public String getProviderName() {
        // For example, cmpId "abc" with simple name ".provider_inject_menu" gives
        // "abc.provider_inject_menu". A null cmpId gives the prefix "null".
        return cmpId + getProviderSimpleName();
    }

    /**
     * @return kvDataProvider simpleName
     */
    public abstract String getProviderSimpleName();
}
