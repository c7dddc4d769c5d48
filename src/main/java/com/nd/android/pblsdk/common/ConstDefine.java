/*
 * Groups string constants for PBL requests: the global argument key for the service base URL and
 * its ${...} placeholder form, the appName binding key, and the uid and field query parameter
 * names with known field values.
 */
package com.nd.android.pblsdk.common;

import com.nd.sdp.imapp.fix.Hack;

public class ConstDefine {

    public ConstDefine() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public interface UrlResourceConst {

        String URL_RESOURCE_KEY = "pblbaseURL";
        /**
         * Wraps URL_RESOURCE_KEY in ${...}; it is the same text RequireUrl.BASE_URL uses.
         */
        String URL_RESOURCE_CONTENT = "${pblbaseURL}";

        String URL_RESOURCE_KEY_APPNAME = "appName";
    }

    public interface ParamKeyConst {
        String UID = "uid";
        String FIELDS = "field";
    }

    public interface ParamFieldsKeyConst {
        String GOLD = "gold";
        String EMONEY = "emoney";
        String VIP = "vip";
        String EXP = "exp";
    }
}
