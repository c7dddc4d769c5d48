package com.nd.sdp.uc.utils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.List;
import java.util.Map;

/**
 * The UC component's key-value data for other components: under "com.nd.sdp.uc.user" the
 * current user's id (0 when nobody is logged in).
 */
public class UcKvDataProvider extends KvDataProviderBase {
    private final String providerName;
    private List<String> filter;

    public UcKvDataProvider(String providerName, List<String> filter) {
        this.providerName = providerName;
        this.filter = filter;
    }

    @Override
    public List<String> getProviderFilter() {
        return filter;
    }

    @Override
    public String getProviderName() {
        return providerName;
    }

    @Override
    public String getString(String key) {
        if (filter != null && filter.contains(key)) {
            return String.valueOf(UCManager.getInstance().getCurrentUserId());
        }
        return null;
    }

    @Override
    public Float getFloat(String key) {
        return null;
    }

    @Override
    public Integer getInt(String key) {
        return null;
    }

    @Override
    public Long getLong(String key) {
        String value = getString(key);
        return value == null ? null : Long.valueOf(value);
    }

    @Override
    public void upDate(Map<String, String> map) {
        // the user is changed through UCManager, not through the data center
    }

    @Override
    public void upDate(String key, String value) {
        // the user is changed through UCManager, not through the data center
    }

    public void onDestroy() {
        filter = null;
    }
}
