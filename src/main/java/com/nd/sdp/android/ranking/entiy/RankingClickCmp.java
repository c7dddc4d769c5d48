/*
 * Holds the click targets for avatar, card and simulation1 read from JSON, each defaulting to an
 * empty string. It is Serializable, which lets the Serializable RankingTitleTab that holds one
 * serialize with it.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 点击后跳转cmp封装
 */
public class RankingClickCmp implements Serializable {

    @JsonProperty("avatar")
    private String mstrAvatar = "";

    @JsonProperty("card")
    private String mstrCard = "";

    @JsonProperty("simulation1")
    private String mstrSimulation1 = "";

    public String getAvatarClickedCmp() {
        return mstrAvatar;
    }

    public String getCardClickedCmp() {
        return mstrCard;
    }

    public String getSimulation1ClickedCmp(){
        return mstrSimulation1;
    }
}
