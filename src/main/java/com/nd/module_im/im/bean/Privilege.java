package com.nd.module_im.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The current user's IM privileges from the IM configuration service: whether the chat page may
 * call a contact's phone.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Privilege implements Serializable {
    @JsonProperty("phone_privilege")
    private boolean phonePrivilege;

    public boolean isPhonePrivilege() {
        return phonePrivilege;
    }

    public void setPhonePrivilege(boolean phonePrivilege) {
        this.phonePrivilege = phonePrivilege;
    }
}
