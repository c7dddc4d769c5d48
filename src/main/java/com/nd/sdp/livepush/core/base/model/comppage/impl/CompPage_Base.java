/*
 * Shared base for the page routers, holding the two cmp URI prefixes, a helper that strips the
 * source prefix and a builder for one key=value query pair.
 */
package com.nd.sdp.livepush.core.base.model.comppage.impl;

import com.nd.sdp.livepush.core.base.model.comppage.ICompPage;

public abstract class CompPage_Base implements ICompPage {

    public static final String CMP = "cmp://com.nd.sdp.component.videolivepush/";
    protected static String CMP_DIR = "cmp://com.nd.sdp.component.videolive/";

    public CompPage_Base() {
    }

    public static String getPageName(String pageUri){
        // Removes every occurrence of CMP and then trims, so a padded full URI reduces to the bare
        // page name; a null argument throws NullPointerException.
        return pageUri.replace(CMP, "").trim();
    }

    protected String packParams(String key, String value){
        return key+"="+value;
    }

}
