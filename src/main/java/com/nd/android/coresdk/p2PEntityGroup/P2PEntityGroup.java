/*
 * Holds one peer-to-peer group record bound by Jackson from the server's JSON, ignoring unknown
 * fields. It also works out which of its two members is the other party relative to the current
 * user. The JSON-named fields gid, convid, member1, member2 and ctime are public and also have
 * setters. requestConversationId carries no JSON annotation and is reached through its own
 * accessors.
 */
package com.nd.android.coresdk.p2PEntityGroup;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class P2PEntityGroup {
    @JsonProperty("gid")
    public long gid;
    /**
     * String fields start as empty strings, so a record whose JSON omits them returns "" from the
     * getters rather than null.
     */
    @JsonProperty("convid")
    public String convid = "";
    @JsonProperty("member1")
    public String member1 = "";
    @JsonProperty("member2")
    public String member2 = "";
    @JsonProperty("ctime")
    public long ctime;
    private String requestConversationId;

    public P2PEntityGroup() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setConvid(String convid) {
        this.convid = convid;
    }

    public void setMember1(String member1) {
        this.member1 = member1;
    }

    public void setMember2(String member2) {
        this.member2 = member2;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }


    public long getGid() {
        return gid;
    }

    public long getCtime() {
        return ctime;
    }

    public String getConvid() {
        return convid;
    }


    /**
     * Returns null unless both members are non-empty. Otherwise it returns member2 when member1
     * equals the current user's URI, and member1 in every other case. With member1 "a", member2
     * "b" and current URI "a" the result is "b"; with current URI "c" it is "a".
     */
    public String getMember() {
        if (TextUtils.isEmpty(member1) || TextUtils.isEmpty(member2)) {
            return null;
        }
        return member1.equals(IMSDKGlobalVariable.getCurrentUri()) ? member2 : member1;
    }

    public String getMember1() {
        return member1;
    }

    public String getMember2() {
        return member2;
    }

    public String getRequestConversationId() {
        return requestConversationId;
    }

    public void setRequestConversationId(String requestConversationId) {
        this.requestConversationId = requestConversationId;
    }

    @Override
    public String toString() {
        return "P2PEntityGroup{" +
                "gid=" + gid +
                ", convid='" + convid + '\'' +
                ", member1='" + member1 + '\'' +
                ", member2='" + member2 + '\'' +
                ", ctime=" + ctime +
                ", mRequestConversationId='" + requestConversationId + '\'' +
                '}';
    }
}
