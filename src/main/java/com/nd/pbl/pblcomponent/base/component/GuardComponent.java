package com.nd.pbl.pblcomponent.base.component;

import android.content.Context;

import com.nd.pbl.pblcomponent.base.provider.GuardBoostRuleProvider;
import com.nd.pbl.pblcomponent.base.provider.GuardCoinProvider;
import com.nd.pbl.pblcomponent.base.provider.GuardInfoProvider;
import com.nd.pbl.pblcomponent.base.provider.GuardMergeRuleProvider;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The guard part of the life component: it offers the guard providers (guard info, coins, boost
 * and merge rules) to the other components; it handles no events.
 */
public class GuardComponent extends EventReceiver {

    @Override
    public void registerEvent(String componentId) {
        IDataCenter dataCenter = AppFactory.instance().getDataCenter();
        if (dataCenter != null) {
            dataCenter.addKvDataProvider(new GuardInfoProvider());
            dataCenter.addKvDataProvider(new GuardCoinProvider());
            dataCenter.addKvDataProvider(new GuardBoostRuleProvider());
            dataCenter.addKvDataProvider(new GuardMergeRuleProvider());
        }
    }

    @Override
    public MapScriptable receiveEvent(Context context, String eventName, MapScriptable data) {
        return null;
    }
}
