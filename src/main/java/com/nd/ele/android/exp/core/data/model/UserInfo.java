package com.nd.ele.android.exp.core.data.model;

import java.io.Serializable;

/**
 * A user as a title bar shows him: name and avatar.
 */
public class UserInfo implements Serializable {

    private String name;
    private String icon;

    public UserInfo(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
