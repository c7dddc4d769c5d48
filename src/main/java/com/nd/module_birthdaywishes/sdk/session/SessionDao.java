/*
 * RestDao for Session objects. Its resource URI is the BirthdayWishesConfig base URL followed by
 * "/session", rebuilt each time the URI is requested.
 */
package com.nd.module_birthdaywishes.sdk.session;

import com.nd.module_birthdaywishes.model.Session;
import com.nd.module_birthdaywishes.sdk.api.BirthdayWishesConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;

public class SessionDao extends RestDao<Session> {

    public SessionDao() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return BirthdayWishesConfig.getInstance().getUrl() + "/session";
    }
}
