package com.nd.pbl.vipcomponent.giving.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** One VIP gift of the giving record: the other user, what was given and when. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VipGivingUserInfo {
    private long uid;
    private String name;
    private String desc;
    private String date;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
