package com.nd.hy.android.frame.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The roles a user has in the admin service.
 */
public class UserRoles implements Serializable {

    @JsonProperty("items")
    private List<UserRole> items;

    public List<UserRole> getItems() {
        return items;
    }

    public void setItems(List<UserRole> items) {
        this.items = items;
    }

    public static class UserRole implements Serializable {
        @JsonProperty("role_id")
        private long roleId;
        @JsonProperty("role_name")
        private String roleName;

        public long getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }
    }
}
