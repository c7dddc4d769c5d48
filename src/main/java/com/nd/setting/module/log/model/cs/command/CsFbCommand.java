/*
 * Wraps one feedback post as a RequestCommand: execute builds a new CsFeedBackRequestsDao and
 * posts the CsFeedBackInfo given at construction, returning the reply as a CsFeedBackInfo.
 */
package com.nd.setting.module.log.model.cs.command;

import com.nd.setting.module.log.model.cs.CsFeedBackInfo;
import com.nd.setting.module.log.model.cs.dao.CsFeedBackRequestsDao;
import com.nd.smartcan.frame.command.RequestCommand;

public class CsFbCommand extends RequestCommand<CsFeedBackInfo> {

    public final CsFeedBackInfo mCsInfo;

    public CsFbCommand(CsFeedBackInfo csInfo) {
        mCsInfo = csInfo;
    }

    @Override
    public CsFeedBackInfo execute() throws Exception {
        CsFeedBackRequestsDao dao = new CsFeedBackRequestsDao();
        return dao.post(mCsInfo, null, CsFeedBackInfo.class);
    }
}
