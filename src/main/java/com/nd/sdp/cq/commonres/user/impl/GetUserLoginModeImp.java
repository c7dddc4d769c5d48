/*
 * Implements IGetUser as an eager singleton that delegates every lookup to Org.getIOrgManager()
 * and keeps no cache of its own. Each method catches OrgException and DaoException, records them,
 * and returns null, so callers see a failed lookup and a missing user the same way.
 */
package com.nd.sdp.cq.commonres.user.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.cq.commonres.user.IGetUser;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

import java.util.List;

public class GetUserLoginModeImp implements IGetUser {
    private static IGetUser mInstance = new GetUserLoginModeImp();
    private final String TAG = "GetUserLoginModeImp";

    private GetUserLoginModeImp() {

    }

    public static IGetUser getInstance() {
        return mInstance;
    }

    @Override
    public UserInfo getUser(long uid) {
        try {
            return Org.getIOrgManager().getUserInfo(0L, uid);
        } catch (OrgException e) {
            Logger.e(TAG, e.getMessage());
        } catch (DaoException e) {
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public List<UserInfo> getUsers(List<Long> uids) {
        try {
            // Returns null on failure, not an empty list.
            return Org.getIOrgManager().getUserInfos(uids);
        } catch (OrgException e) {
            Logger.e(TAG, e.getMessage());
        } catch (DaoException e) {
            Logger.e(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public UserInfo getUserFromMemory(long uid) {
        try {
            // The in-memory lookup is delegated to the org manager. Here a DaoException is printed
            // as a stack trace rather than sent to Logger.
            return Org.getIOrgManager().getUserInfoFromMemory(uid);
        } catch (OrgException e) {
            Logger.e(TAG, e.getMessage());
        } catch (DaoException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
        return null;
    }

}
