/*
 * Fetches book-review comment data by building a new CmtlrBookreviewCommDao on each call and
 * returning its result, with any DaoException passed straight through.
 */
package com.nd.android.cmtirt.service.impl;

import com.nd.android.cmtirt.bean.bookreview.CmtirBookreviewCommBean;
import com.nd.android.cmtirt.dao.bookreview.CmtlrBookreviewCommDao;
import com.nd.android.cmtirt.service.ICmtlrBookreviewCommService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class CmtlrBookreviewCommService implements ICmtlrBookreviewCommService {
    public CmtlrBookreviewCommService() {
        // never runs; keeps a reference to the hotfix hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Forwards bizType, type, startTime, limit and offset unchanged, with no range checks on limit
     * or offset here.
     */
    @Override
    public CmtirBookreviewCommBean getBookreviewComm(String bizType, int type, long startTime, int limit, int offset) throws DaoException {
        CmtlrBookreviewCommDao dao = new CmtlrBookreviewCommDao();
        return dao.getCmtlrBookReviewComm(bizType, type, startTime, limit, offset);
    }
}
