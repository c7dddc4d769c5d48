/*
 * Declares a store for the user's uid, org id, department name, real name and user code, which
 * CloudOfficeUserInit fills during the org fetch. Factory.instance() returns a new implementation
 * on each call, so a value written through one instance shows in another only if the
 * implementation keeps it elsewhere.
 */
package com.erp.service.userapi;

import com.erp.service.userapi.impl.CloudOfficeSoildUserInfoImpl;
import com.nd.sdp.imapp.fix.Hack;

public interface CloudOfficeSoildUserInfo {

    void setNdOid(String sNdOid);

    String getNdOid();

    void setNdUid(String sNdUid);

    String getNdUid();

    void setOrgDepName(String sDepName);

    String getOrgDepName();

    void setOrgUserName(String sUserName);

    String getOrgUserName();

    void setUserId(String sUserId);

    String getUserId();

    final class Factory {

        private Factory() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static CloudOfficeSoildUserInfo instance() {
            return new CloudOfficeSoildUserInfoImpl();
        }

    }
}
