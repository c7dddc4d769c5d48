package com.nd.android.weiboui.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 微博用户: who wrote a microblog or comment, as the list shows them.
 */
public class MicroblogUser implements Serializable {
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("nickname")
    private String nickname;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
