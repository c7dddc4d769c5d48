package com.nd.smartcan.appfactory.component;

import java.util.ArrayList;

/**
 * A data provider a component's configuration declares: its name, class, filters and component.
 */
public class ProviderInfo {

    private String mProviderName;

    private String mProviderClass;

    private ArrayList<String> mFilterList;

    private String mComId;

    public String getProviderName() {
        return mProviderName;
    }

    public void setProviderName(String providerName) {
        mProviderName = providerName;
    }

    public String getProviderClass() {
        return mProviderClass;
    }

    public void setProviderClass(String providerClass) {
        mProviderClass = providerClass;
    }

    public ArrayList<String> getFilterList() {
        return mFilterList;
    }

    public void setFilterList(ArrayList<String> filterList) {
        mFilterList = filterList;
    }

    public String getComId() {
        return mComId;
    }

    public void setComId(String comId) {
        mComId = comId;
    }
}
