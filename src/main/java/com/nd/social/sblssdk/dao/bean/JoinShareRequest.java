package com.nd.social.sblssdk.dao.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.social.sblssdk.bean.LocationPoint;

import java.io.Serializable;
import java.util.List;

/**
 * The body of a request to join a conversation's location share.
 */
public class JoinShareRequest implements Serializable {
    @JsonProperty("slbs_id")
    private String slbsId;
    @JsonProperty("type")
    private String type;
    @JsonProperty("platform")
    private String platform;
    @JsonProperty("users")
    private List<String> users;
    @JsonProperty("point")
    private LocationPoint point;

    public void setSlbsId(String slbsId) {
        this.slbsId = slbsId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public void setPoint(LocationPoint point) {
        this.point = point;
    }
}
