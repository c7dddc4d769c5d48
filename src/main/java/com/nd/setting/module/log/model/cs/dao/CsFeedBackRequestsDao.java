/*
 * Points the feedback DAO at its endpoint, built by appending maflog/feedback to the base
 * uploading URL from SettingComponent on each call.
 */
package com.nd.setting.module.log.model.cs.dao;

import com.nd.setting.guide.SettingComponent;
import com.nd.setting.module.log.model.cs.CsFeedBackInfo;
import com.nd.smartcan.frame.dao.RestDao;

public class CsFeedBackRequestsDao  extends RestDao<CsFeedBackInfo> {

    private static final String FEEDBACK_OP = "maflog/feedback";

    @Override
    protected String getResourceUri(){
        return SettingComponent.getBaseUploadingUrl() + FEEDBACK_OP;
    }
}
