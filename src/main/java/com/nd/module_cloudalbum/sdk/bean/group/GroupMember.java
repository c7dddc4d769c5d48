package com.nd.module_cloudalbum.sdk.bean.group;


/**
 * A member of a group with the name of the role it holds.
 */
public class GroupMember {
    private String uid;
    private String role;
    private String roleName;
    private String permission;
    private boolean minRole;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public boolean isMinRole() {
        return minRole;
    }

    public void setMinRole(boolean minRole) {
        this.minRole = minRole;
    }
}
