/*
 * Key-value data provider that answers string lookups with the signed-in user's organisation id as
 * text. The key is ignored; the update calls do nothing, and the numeric getters and the provider
 * filter return null.
 */
package com.nd.sdp.android.ranking.dataProvider;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.List;
import java.util.Map;

public class RankOrgIDDataProvider extends KvDataProviderBase {

    private static final String DATA_PROVIDER_NAME = "com.nd.sdp.ranking.isolation.orgId";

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
        String strOrgID = null;
        try {
            CurrentUser user = UCManager.getInstance().getCurrentUser();
            // Any failure along this chain, such as no current user or no organisation, is caught
            // and leaves the result null; String.valueOf renders the id as text.
            strOrgID = String.valueOf(user.getUserInfo().getOrganization().getOrgId());//orgId
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strOrgID;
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
