/*
 * Wraps the session request as a RequestCommand: execute posts the CsInfo given at construction
 * through a fresh CsSessionRequestsDao and returns the reply parsed as a CsSession.
 */
package com.nd.setting.module.log.model.cs.command;

import com.nd.setting.module.log.model.cs.CsInfo;
import com.nd.setting.module.log.model.cs.CsSession;
import com.nd.setting.module.log.model.cs.dao.CsSessionRequestsDao;
import com.nd.smartcan.frame.command.RequestCommand;

public class CsSessionCommand extends RequestCommand<CsSession> {

    public final CsInfo mCsInfo;

    public CsSessionCommand(CsInfo csInfo) {
        mCsInfo = csInfo;
    }

    @Override
    public CsSession execute() throws Exception {
        CsSessionRequestsDao dao = new CsSessionRequestsDao();
        return dao.post(mCsInfo, null, CsSession.class);
    }

}
