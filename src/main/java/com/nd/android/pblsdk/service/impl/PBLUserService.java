/*
 * Implements the user service by delegating to one PBLUserDao created with the service. Fields
 * pass through unchanged, and a DaoException reaches the caller as thrown.
 */
package com.nd.android.pblsdk.service.impl;

import com.nd.android.pblsdk.bean.PBLUserInfo;
import com.nd.android.pblsdk.dao.PBLUserDao;
import com.nd.android.pblsdk.service.IPBLUserService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class PBLUserService implements IPBLUserService {

    private final PBLUserDao mPBLUserDao = new PBLUserDao();

    public PBLUserService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public PBLUserInfo getPBLUserInfo(String... fields) throws DaoException {
        return mPBLUserDao.getPBLUserInfo(fields);
    }
}
