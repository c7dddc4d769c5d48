package com.nd.social.rbac.bean;

import java.util.Set;

/**
 * The answer of an RBAC resource check: a result code (0 checked, 1 RBAC is not enabled, 2 a
 * guest user) and, where checked, the resources the user is granted.
 */
public class RbacResult {
    private int resultCode;
    private Set<String> resultResources;

    /** Whether the code says the resources were checked (RBAC is on for this user). */
    public static boolean isEnable(int resultCode) {
        return resultCode == 0;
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
