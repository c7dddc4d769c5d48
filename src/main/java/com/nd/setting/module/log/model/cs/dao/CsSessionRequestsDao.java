/*
 * Points the session DAO at its endpoint, appending maflog/cssession to SettingComponent's base
 * uploading URL each time the URI is requested.
 */
package com.nd.setting.module.log.model.cs.dao;

import com.nd.setting.guide.SettingComponent;
import com.nd.setting.module.log.model.cs.CsInfo;
import com.nd.smartcan.frame.dao.RestDao;

public class CsSessionRequestsDao extends RestDao<CsInfo> {

    private static final String GET_SESSION_OP = "maflog/cssession";

    @Override
    protected String getResourceUri(){
        return SettingComponent.getBaseUploadingUrl() + GET_SESSION_OP;
    }

}
