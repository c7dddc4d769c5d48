/*
 * Declares a list data provider that supplies nothing: its name and filter are null and both query
 * forms return null instead of a cursor.
 */
package com.nd.sdp.android.accesscfg;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.ListDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;

import java.util.List;
import java.util.Map;

/**
 * Description : 权限
 */

public class EduAuthDataProvider extends ListDataProviderBase {
    public EduAuthDataProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> getProviderFilter() {
        return null;
    }

    @Override
    public String getProviderName() {
        return null;
    }

    @Override
    public ICursor query() {
        return null;
    }

    @Override
    public ICursor query(Map<String, String> whereCon, int page, int pageSize) {
        return null;
    }
}
