/*
 * Key-value provider that maps a group type number, given as the key string, to the
 * content-service name configured for that kind of group. Only string reads are answered: the
 * numeric getters return null, updates are ignored and the filter list stays empty.
 */
package com.nd.anroid.im.groupshare.component.dataprovider;

import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareConfig;
import com.nd.anroid.im.groupshare.sdk.domainModel.enumConst.GroupType;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GSServiceNameProvider extends KvDataProviderBase {
    public static final String ProviderName = "com.nd.sdp.component.groupshareplug-in.ServiceNameTaker";
    private List<String> mFilters = new ArrayList<>();

    @Override
    public void upDate(Map<String, String> data) {

    }

    @Override
    public void upDate(String key, String data) {

    }

    @Override
    public List<String> getProviderFilter() {
        return mFilters;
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
    public synchronized String getString(String key) {
        String returnValue;
        try {
            // Example: the Dept value gives the department service name, while the Normal value or
            // any other number gives the normal name. A key such as "abc" throws
            // NumberFormatException here and yields "".
            int nGroupType = Integer.parseInt(key);
            if (nGroupType == GroupType.Normal.getValue()) {
                returnValue = GroupShareConfig.getInstance().getNormalGroupServiceName();
            } else if (nGroupType == GroupType.Dept.getValue()) {
                returnValue = GroupShareConfig.getInstance().getDeptGroupServiceName();
            } else {
                returnValue = GroupShareConfig.getInstance().getNormalGroupServiceName();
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
