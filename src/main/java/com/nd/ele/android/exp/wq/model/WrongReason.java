package com.nd.ele.android.exp.wq.model;

import java.io.Serializable;

/**
 * A wrong reason of the user, as its edit dialog shows it.
 */
public class WrongReason implements Serializable {

    private String userTagId;
    private String wrongReason;

    public WrongReason(String userTagId, String wrongReason) {
        this.userTagId = userTagId;
        this.wrongReason = wrongReason;
    }

    public String getUserTagId() {
        return userTagId;
    }

    public String getWrongReason() {
        return wrongReason;
    }
}
