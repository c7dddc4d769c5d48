package com.nd.social.rbac.bean;

import java.util.HashSet;
import java.util.Set;

/**
 * The resources a user may use: code 0 when RBAC checks them, 1 when RBAC is off, 2 for a guest.
 */
public class RbacResult {

    public static final int CODE_ENABLE = 0;
    public static final int CODE_GUEST = 2;

    private int resultCode;
    private Set<String> resultResources = new HashSet<>();

    public static boolean isEnable(int resultCode) {
        return resultCode == CODE_ENABLE;
    }

    public static boolean isGuest(int resultCode) {
        return resultCode == CODE_GUEST;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Set<String> getResultResources() {
        return resultResources;
    }

    public void setResultResources(Set<String> resultResources) {
        this.resultResources = resultResources;
    }
}
