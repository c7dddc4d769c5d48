/*
 * Key-value data provider registered under an app-id name that answers only string lookups.
 * getString ignores its key and returns the app's "appid" environment value; the update calls do
 * nothing, and the numeric getters and the provider filter all return null.
 */
package com.nd.sdp.android.ranking.dataProvider;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.List;
import java.util.Map;

public class RankAppIDDataProvider extends KvDataProviderBase {
    private static final String DATA_PROVIDER_NAME = "com.nd.sdp.ranking.isolation.appId";
    @Override
    public void upDate(Map<String, String> data) {

    }

    @Override
    public void upDate(String key, String value) {

    }

    @Override
    public List<String> getProviderFilter() {
        return null;
    }

    @Override
    public String getProviderName() {
        return DATA_PROVIDER_NAME;
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public String getString(String key) {
        String strAppID = null;
        try {
            // An absent setting yields the empty-string default; only an exception leaves the
            // result null.
            strAppID = AppFactory.instance().getEnvironment("appid", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAppID;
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
