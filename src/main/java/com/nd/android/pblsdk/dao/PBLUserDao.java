/*
 * Fetches the current user's PBL data over REST. getPBLUserInfo starts from the USER_DATA
 * template, appends the uid from PBLConfigManager and an optional comma-separated field list, and
 * binds appName to the current org id. It then calls the inherited get, which parses the response
 * into PBLUserInfo.
 */
package com.nd.android.pblsdk.dao;

import com.nd.android.pblsdk.PBLConfigManager;
import com.nd.android.pblsdk.bean.PBLUserInfo;
import com.nd.android.pblsdk.common.ConstDefine.ParamKeyConst;
import com.nd.android.pblsdk.common.ConstDefine.UrlResourceConst;
import com.nd.android.pblsdk.common.RequireUrl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

public class PBLUserDao extends RestDao<PBLUserInfo> {

    public PBLUserDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return RequireUrl.USER_DATA;
    }


    public PBLUserInfo getPBLUserInfo(String... fields) throws DaoException {
        // The template still carries its ${...} placeholders at this point; only the query string
        // is appended here.
        StringBuilder builder = new StringBuilder(getResourceUri());
        builder.append("?")
                .append(ParamKeyConst.UID)
                .append("=")
                .append(PBLConfigManager.INSTANCE.getCurrentUid());
        // Example: fields ("gold", "vip") with uid 42 give "...?uid=42&field=gold,vip"; no fields
        // or null gives only the uid. The uid is 0 when no configuration is set.
        if (fields != null && fields.length > 0) {
            builder.append("&")
                    .append(ParamKeyConst.FIELDS)
                    .append("=")
                    .append(fields[0]);
            for (int i = 1, length = fields.length; i < length; i++) {
                builder.append(",").append(fields[i]);
            }
        }

        HashMap<String, Object> bindMap = new HashMap<>();
        // The appName placeholder is bound to the numeric org id.
        bindMap.put(UrlResourceConst.URL_RESOURCE_KEY_APPNAME, PBLConfigManager.INSTANCE.getCurrentOrgId());

        return get(builder.toString(), bindMap, PBLUserInfo.class);
    }
}
