/*
 * Declares the user operations CloudOfficeUserInit depends on. It uses a flag that it sets to true
 * when a fetch starts and to false when the fetch fails, and a remembered selected org whose
 * person info replaces fetched data when it still matches. It also uses a relogin flag that widens
 * listener notification, a relogin message sent when the uids differ, and a fallback that sets the
 * oid and user code when there is no org user info.
 */
package com.erp.service.userapi;

import android.content.Context;

import com.erp.service.entity.OrgItem;
import com.erp.service.entity.PersonInfo;
import com.erp.service.userapi.impl.CloudOfficeUserDealImpl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;

public interface CloudOfficeUserDeal {

    String getSItems(CurrentUser currentUser, User user);

    boolean isGetOrgData();

    void setIsGetOrgData(boolean isGetData);

    void setSelOrg(OrgItem orgObject, Context context);

    OrgItem getSelOrg();

    void clearPersonInfo();

    void setPersonInfo(PersonInfo orgPersonInfo);

    boolean isRelogin();

    void setIsRelogin(boolean isReLogin);

    void sendUCReLoginMsg(String uid, Context context);

    void setOidAndUserCodeByOldMethod(CurrentUser currentUser) throws AccountException;

    final class Factory {

        private Factory() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static CloudOfficeUserDeal instance() {
            return new CloudOfficeUserDealImpl();
        }

    }
}
