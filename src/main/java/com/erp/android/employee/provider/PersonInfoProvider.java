/*
 * A key-value data provider that answers a string lookup for a user id asynchronously. getString
 * starts a background fetch and returns null at once. The fetch result is flattened into a
 * PersonBean and serialized to JSON, then published through notifyChange under the same id, which
 * is how callers actually receive the value. The numeric getters, the filter and both upDate
 * overloads do nothing and return null where they return anything.
 */
package com.erp.android.employee.provider;

import com.erp.android.employee.bz.PersonInfoGetBz;
import com.erp.android.employee.entity.AllData;
import com.erp.android.employee.entity.PersonBean;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.utils.GsonUtil;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;
import java.util.Map;

public class PersonInfoProvider extends KvDataProviderBase {
    private static final String PROVIDER_NAME =
            "com.nd.erp.employee:person_info_provider";
    private static final String TAG = "PersonInfoProvider";

    @Override
    public List<String> getProviderFilter() {
        return null;
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    public void upDate(Map<String, String> map) {

    }

    @Override
    public void upDate(String key, String value) {

    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        return null;
    }

    @Override
    public String getString(final String ewsUserId) {
        // A null id starts no fetch and produces no notification.
        if (ewsUserId == null) {
            return null;
        }

        // The fetch runs on the shared pool so the calling thread is not held while the data is
        // retrieved.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    AllData data = PersonInfoGetBz.GetAllData(ewsUserId);
                    String getResult = getPersonInfo(data);
                    Logger.i(TAG, "获得服务端PersonInfo:" + getResult);
                    // Listeners get the JSON under the id they asked for; an empty string here
                    // means the data was missing or incomplete.
                    notifyChange(ewsUserId, getResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure an empty string is still published, so every non-null request
                    // ends in exactly one notification.
                    notifyChange(ewsUserId, "");
                }
            }
        });
        // The real answer arrives later through notifyChange, never through this return value.
        return null;
    }

    /**
     * Copies person fields from OtData and the birthday from RsData's RsInfo into a PersonBean and
     * serializes it with Gson. It returns "" when data, OtData or RsData is null.
     */
    private String getPersonInfo(AllData data) {
        String result = "";
        try {
            if(null == data || null == data.getOtData()
                    || null == data.getRsData()) return result;

            PersonBean personBean = new PersonBean();
            personBean.setPersonCode(data.getOtData().getPersonCode());
            personBean.setPersonName(data.getOtData().getPersonName());
            personBean.setDepartmentName(data.getOtData().getDepartmentName());
            personBean.setGwName(data.getOtData().getGwName());
            personBean.setGwGradeName(data.getOtData().getGwGradeName());
            personBean.setJxkhData(data.getOtData().getJxkhData());
            personBean.setRsDate(data.getOtData().getRsDate());
            personBean.setWorkInfo(data.getOtData().getWorkInfo());
            personBean.setEduInfo(data.getOtData().getEduInfo());
            // A null RsInfo throws here; the catch below keeps result at "" because result is only
            // assigned after every field is set.
            personBean.setBirthday(data.getRsData().getRsInfo().getdYGBirthday());

            result = GsonUtil.GsonString(personBean);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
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
