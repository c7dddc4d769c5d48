/*
 * Stores the solid-line user fields (userId, Nd uid, Nd org id, department name and user name) as
 * strings in CloudOfficeRemember, each under its own fixed key, and the getters return "" when
 * nothing is stored. Every accessor calls CloudOfficeRememberUtil.checkRememberInit before it
 * touches the store. Only getNdUid falls back to the account client's current user when the stored
 * value is empty.
 */
package com.erp.service.userapi.impl;

import android.text.TextUtils;

import com.erp.service.userapi.CloudOfficeRememberUtil;
import com.erp.service.userapi.CloudOfficeSoildUserInfo;
import com.erp.service.util.CloudOfficeRemember;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

/**
 * 实线用户信息
 */
public class CloudOfficeSoildUserInfoImpl implements CloudOfficeSoildUserInfo {
    public CloudOfficeSoildUserInfoImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getUserId() {
        CloudOfficeRememberUtil.checkRememberInit();
        return CloudOfficeRemember.getString("userId", "");
    }
    @Override
    public void setUserId(String userId) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("userId", userId);
    }
    @Override
    public void setNdUid(String ndUid) {
        CloudOfficeRememberUtil.checkRememberInit();
        // The key NdUcUid written here is the same one getNdUid reads first.
        CloudOfficeRemember.putString("NdUcUid", ndUid);
    }

    /**
     * The fallback result is returned but not written back, so each call made while the store is
     * empty queries UCManager again. Example: a stored "" and a current user with uid 42 give
     * "42"; with no current user or no user info, the stored "" is returned.
     */
    @Override
    public String getNdUid() {
        CloudOfficeRememberUtil.checkRememberInit();
        String ndUid = CloudOfficeRemember.getString("NdUcUid", "");
        try {
            if (TextUtils.isEmpty(ndUid)){
                CurrentUser currentUser = null;
                    currentUser = UCManager.getInstance().getCurrentUser();
                if (currentUser != null && currentUser.getUserInfo() != null) {
                    ndUid = "" + currentUser.getUserInfo().getUid();
                }
            }
        } catch (AccountException e) {
            // An AccountException forces the result to ""; any other Throwable is printed, and the
            // value already held in ndUid is kept.
            ndUid = "";
            e.printStackTrace();
        }catch (Throwable t){
            t.printStackTrace();

        }
        return ndUid;
    }

    @Override
    public void setNdOid(String ndOid) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("NdUcOid", ndOid);
    }

    @Override
    public String getNdOid() {
        CloudOfficeRememberUtil.checkRememberInit();
        return CloudOfficeRemember.getString("NdUcOid", "");
    }

    @Override
    public void setOrgDepName(String orgDepName) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("orgDepName", orgDepName);
    }
    @Override
    public String getOrgDepName() {
        CloudOfficeRememberUtil.checkRememberInit();
        return CloudOfficeRemember.getString("orgDepName", "");
    }

    @Override
    public void setOrgUserName(String orgUserName) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("orgUserName", orgUserName);
    }
    @Override
    public String getOrgUserName() {
        CloudOfficeRememberUtil.checkRememberInit();
        return CloudOfficeRemember.getString("orgUserName", "");
    }

}
