/*
 * Declares a store for the account-side uid and oid, mobile number, org list, department, person,
 * company and admin details. CloudOfficeUserInit writes the uid, oid, org list and mobile during
 * its org fetch. Factory.instance() builds a new CloudOfficeVirtualUserInfoImpl on each call.
 */
package com.erp.service.userapi;

import com.erp.service.entity.OrgItem;
import com.erp.service.userapi.impl.CloudOfficeVirtualUserInfoImpl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;

public interface CloudOfficeVirtualUserInfo {
    void setUcOid(String sOid);

    String getUcOid();

    void setUcUid(String sUid);

    String getUcUid();

    void setsMobile(String sMobile);

    String getsMobile();

    void setOrgListData(ArrayList<OrgItem> orgListData);

    String getOrgListData();

    String getDeptId();

    void setDeptId(String sDeptId);

    String getDeptName();

    void setDeptName(String sDeptName);

    String getPersonId();

    void setPersonId(String sPersonId);

    String getDeptRules();

    void setDeptRules(String sDeptRules);

    String getPersonName();

    void setPersonName(String sPersonName);

    String getComId();

    void setComId(String iComId);

    String getComName();

    void setComName(String dComName);

    boolean isIsAdmin();

    void setIsAdmin(boolean isAdmin);

    /**
     * Derives an org id from an organisation UserInfo. When it returns empty, CloudOfficeUserInit
     * falls back to the org id keys in the user's ext info.
     */
    String getOrgObjectId(UserInfo userInfo);

    final class Factory {

        private Factory() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static CloudOfficeVirtualUserInfo instance() {
            return new CloudOfficeVirtualUserInfoImpl();
        }

    }
}
