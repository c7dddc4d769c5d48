package com.nd.ele.android.exp.data.model.pk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.ele.android.exp.data.model.UcUserDisplay;
import java.io.Serializable;

/**
 * A user's PK standing: wins, draws, losses, rates, points and rank.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PkUser implements Serializable {

    @JsonProperty("win_times")
    private int winTimes;
    @JsonProperty("draw_times")
    private int drawTimes;
    @JsonProperty("lose_times")
    private int loseTimes;
    @JsonProperty("pk_point")
    private float pkPoint;
    @JsonProperty("win_rate")
    private double winRate;
    @JsonProperty("precision_rate")
    private double precisionRate;
    @JsonProperty("uc_user_display")
    private UcUserDisplay ucUserDisplay;
    @JsonProperty("user_rank")
    private PkUserRank userRank;

    public PkUser() {
    }

    public int getWinTimes() {
        return winTimes;
    }

    public int getDrawTimes() {
        return drawTimes;
    }

    public int getLoseTimes() {
        return loseTimes;
    }

    public float getPkPoint() {
        return pkPoint;
    }

    public double getWinRate() {
        return winRate;
    }

    public double getPrecisionRate() {
        return precisionRate;
    }

    public UcUserDisplay getUcUserDisplay() {
        return ucUserDisplay;
    }

    public PkUserRank getUserRank() {
        return userRank;
    }
}
