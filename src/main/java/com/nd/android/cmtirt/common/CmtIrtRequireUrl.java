/*
 * Builds each service endpoint URL once by appending a resource name to the base address that the
 * SDK component returns for "interaction_url".
 */
package com.nd.android.cmtirt.common;

import com.nd.android.cmtirt.CmtirtSdkComponent;

public class CmtIrtRequireUrl {

    /**
     * Not final, but the endpoint constants below copy its value during class initialisation.
     * Reassigning it later does not change them, and no separator is inserted, so any trailing
     * slash must come from the base value.
     */
    public static String BASE_URL = CmtirtSdkComponent.getServerUrl("interaction_url");

    public static final String INTERACTION = BASE_URL + "interactions";
    public static final String COMMENT = BASE_URL + "comments";
    public static final String COUNTER = BASE_URL + "counters";
    public static final String FILTERS = BASE_URL + "filters";
    public static final String REPORTS = BASE_URL + "reports";
    public static final String THREADS = BASE_URL + "threads";
}
