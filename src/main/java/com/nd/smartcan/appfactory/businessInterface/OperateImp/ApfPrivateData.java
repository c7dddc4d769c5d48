package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.component.ProviderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data providers the components' configuration declares, by name and by filter; the data
 * center creates them from here when they are first asked for.
 */
public class ApfPrivateData {

    private final Map<String, ProviderInfo> mProviders = new ConcurrentHashMap<>();

    private final Map<String, List<ProviderInfo>> mProvidersByFilter = new ConcurrentHashMap<>();

    public void addProvider(String providerName, ProviderInfo providerInfo) {
        if (!TextUtils.isEmpty(providerName) && providerInfo != null) {
            mProviders.put(providerName, providerInfo);
        }
    }

    public void addProviderByFilterList(List<String> filterList, ProviderInfo providerInfo) {
        if (filterList == null || providerInfo == null) {
            return;
        }
        for (String filter : filterList) {
            if (TextUtils.isEmpty(filter)) {
                continue;
            }
            List<ProviderInfo> list;
            synchronized (mProvidersByFilter) {
                list = mProvidersByFilter.get(filter);
                if (list == null) {
                    list = new ArrayList<>();
                    mProvidersByFilter.put(filter, list);
                }
            }
            synchronized (list) {
                if (!list.contains(providerInfo)) {
                    list.add(providerInfo);
                }
            }
        }
    }

    public ProviderInfo getProvider(String providerName) {
        return TextUtils.isEmpty(providerName) ? null : mProviders.get(providerName);
    }

    public List<ProviderInfo> getProviderByFilter(String filter) {
        List<ProviderInfo> list = TextUtils.isEmpty(filter) ? null : mProvidersByFilter.get(filter);
        if (list == null) {
            return null;
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }
}
