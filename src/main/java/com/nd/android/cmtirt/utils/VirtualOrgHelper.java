package com.nd.android.cmtirt.utils;

/**
 * Adds the organisation and the virtual organisation a request is made for to its address; -1
 * (no organisation) adds nothing.
 */
public final class VirtualOrgHelper {

    private VirtualOrgHelper() {
    }

    public static String addVirtualOrg(CharSequence url, long orgId, long virtualOrgId) {
        StringBuilder sb = new StringBuilder(url);
        if (orgId > 0) {
            sb.append(sb.indexOf("?") < 0 ? "?" : "&").append("org_id=").append(orgId);
        }
        if (virtualOrgId > 0) {
            sb.append(sb.indexOf("?") < 0 ? "?" : "&").append("vorg_id=").append(virtualOrgId);
        }
        return sb.toString();
    }
}
