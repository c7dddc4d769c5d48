/*
 * Key-value provider that returns a group's tenant info as a JSON string, keyed by group id. It
 * waits on the SDK's tenant observable for the first tenant, so the caller's thread waits for the
 * fetch. Every failure gives an empty string.
 */
package com.nd.anroid.im.groupshare.component.dataprovider;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.anroid.im.groupshare.sdk.GroupShareSDK;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GSTenantInfoProvider extends KvDataProviderBase {

    public static final String ProviderName = "com.nd.sdp.component.groupshareplug-in.TenantInfoTaker";
    private List<String> mFilters = new ArrayList<>();

    @Override
    public void upDate(Map<String, String> data) {

    }

    @Override
    public void upDate(String key, String data) {

    }

    @Override
    public List<String> getProviderFilter() {
        return this.mFilters;
    }

    @Override
    public String getProviderName() {
        return ProviderName;
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public String getString(String key) {
        String returnValue;
        try {
            // A non-numeric key throws NumberFormatException here and yields "".
            long groupID = Long.parseLong(key);
            Context context = AppFactory.instance().getIApfApplication().getApplicationContext();
            // toBlocking().first() waits for the first emission; an observable that completes
            // without emitting throws, which also ends as "".
            ITenant tenant = GroupShareSDK.getInstance().getTenantObservable(context, groupID)
                    .toBlocking().first();
            // A null tenant or missing tenant info gives an empty string, the same as a failure,
            // so callers cannot tell these cases apart.
            if (tenant == null || tenant.getTenantInfo() == null) {
                returnValue = "";
            } else {
                returnValue = ClientResourceUtils.turnObjectToJsonParams(tenant.getTenantInfo());
            }
        } catch (Exception pE) {
            pE.printStackTrace();
            returnValue = "";
        }
        return returnValue;
    }

    @Override
    public Integer getInt(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String key) throws NumberFormatException {
        return null;
    }
}
