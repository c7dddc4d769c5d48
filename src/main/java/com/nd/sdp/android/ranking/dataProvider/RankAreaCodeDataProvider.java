/*
 * Key-value data provider that answers string lookups with one area code of the signed-in user.
 * The key is an index into the comma-separated cityCode entry of that user's organisation
 * extension info; the update calls do nothing and the numeric getters return null.
 */
package com.nd.sdp.android.ranking.dataProvider;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import java.util.List;
import java.util.Map;

public class RankAreaCodeDataProvider extends KvDataProviderBase {

    private static final String DATA_PROVIDER_NAME = "com.nd.sdp.ranking.isolation.areaCode";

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
        String area = null;
        // Fetched outside the try, so a failure here reaches the caller, while a null user fails
        // on the next line and is caught.
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        try {
            UserInfo userInfo = Org.getIOrgManager().getUserInfo(0, user.getUserId());
            String areaCodes = (String)userInfo.getExtInfo().get("cityCode");
            // Example: cityCode "350000,350100" with key "1" gives "350100"; a non-numeric key, an
            // index past the end or a missing entry throws, is caught, and gives null.
            area = areaCodes.split(",")[Integer.parseInt(key)];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return area;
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
