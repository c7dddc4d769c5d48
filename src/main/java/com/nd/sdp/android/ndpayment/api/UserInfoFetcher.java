/*
 * Looks up one user's UserInfo from the organization manager inside a StarRequest;
 * StarCommandHelper.doCommand runs it, and the result or any thrown exception goes to the given
 * StarCallBack.
 */
package com.nd.sdp.android.ndpayment.api;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

public class UserInfoFetcher {


    public static void fetchUserInfo(StarCallBack<UserInfo> callBack, final long userId) {
        StarCommandHelper.doCommand(new StarRequest() {
            {
                // keeps a reference to the hotfix hack class
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object execute() throws Exception {
                return fetch();
            }

            public UserInfo fetch() throws Exception {
                // The first argument is always 0L; only userId varies from call to call.
                UserInfo userInfo = Org.getIOrgManager().getUserInfo(0L, userId);
                return userInfo;
            }
        }, callBack);
    }

}
