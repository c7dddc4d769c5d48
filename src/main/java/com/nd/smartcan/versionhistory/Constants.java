/*
 * Holds the query field names, paging keys and default values that VHCacheDao uses to build its
 * request parameters and to tag its error reports.
 */
package com.nd.smartcan.versionhistory;

import com.nd.sdp.imapp.fix.Hack;

public class Constants {

    public static final String TYPE = "0";
    public static final String ENV = "release";

    /**
     * Still used as the default host whenever a caller supplies no params or a blank host.
     */
    @Deprecated
    public static final String HOST = "http://app-history-server.example";

    public static final String PAGE_OFFSET = "offset";
    public static final String PAGE_LIMIT = "limit";

    public static final String FIELD_HOST = "host";
    public static final String FIELD_PCK_NAME = "packageName";
    public static final String FIELD_VERSION = "version";
    public static final String FIELD_ENV = "env";
    public static final String FIELD_TYPE = "type";

    public static final String EXCEPTION_KEY_VH = "version-history";

    public Constants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
