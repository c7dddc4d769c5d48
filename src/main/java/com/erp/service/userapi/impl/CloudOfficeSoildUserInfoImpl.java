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

    /**
     * Returns "" when no user id is stored, never null from the default.
     */
    @Override
    public String getUserId() {
        CloudOfficeRememberUtil.checkRememberInit();
        return CloudOfficeRemember.getString("userId", "");
    }
    @Override
    public void setUserId(String str) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("userId", str);
    }
    @Override
    public void setNdUid(String str) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("NdUcUid", str);
    }

    /**
     * Falls back to the uid of the current account when nothing is stored. The fallback is not
     * written back, so the lookup runs again on every call.
     */
    @Override
    public String getNdUid() {
        CloudOfficeRememberUtil.checkRememberInit();
        String str = CloudOfficeRemember.getString("NdUcUid", "");
        try {
            if (TextUtils.isEmpty(str)){
                CurrentUser currentUser = null;
                    currentUser = UCManager.getInstance().getCurrentUser();
                if (currentUser != null && currentUser.getUserInfo() != null) {
                    // The empty-string prefix makes a text value from the uid.
                    str = "" + currentUser.getUserInfo().getUid();
                }
            }
        } catch (AccountException e) {
            // An account failure gives "", even when a stored value had been read before the
            // fallback.
            str = "";
            e.printStackTrace();
        }catch (Throwable t){
            t.printStackTrace();

        }
        return str;
    }

    @Override
    public void setNdOid(String str) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("NdUcOid", str);
    }

    @Override
    public String getNdOid() {
        CloudOfficeRememberUtil.checkRememberInit();
        return CloudOfficeRemember.getString("NdUcOid", "");
    }

    @Override
    public void setOrgDepName(String str) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("orgDepName", str);
    }
    @Override
    public String getOrgDepName() {
        CloudOfficeRememberUtil.checkRememberInit();
        return CloudOfficeRemember.getString("orgDepName", "");
    }

    @Override
    public void setOrgUserName(String str) {
        CloudOfficeRememberUtil.checkRememberInit();
        CloudOfficeRemember.putString("orgUserName", str);
    }
    @Override
    public String getOrgUserName() {
        CloudOfficeRememberUtil.checkRememberInit();
        return CloudOfficeRemember.getString("orgUserName", "");
    }

}
