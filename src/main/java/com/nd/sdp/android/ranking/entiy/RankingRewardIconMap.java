/*
 * Holds three icon urls read from the JSON keys undraw_icon, click_icon and drawed_icon, each with
 * a plain getter and setter; each starts as an empty string and stays so when its key is missing.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RankingRewardIconMap{
    @JsonProperty("undraw_icon")
    private String undrawIcon = "";
    @JsonProperty("click_icon")
    private String clickIcon = "";
    @JsonProperty("drawed_icon")
    private String drawedIcon = "";

    public String getUndrawIcon() {
        return undrawIcon;
    }

    public void setUndrawIcon(String undrawIcon) {
        this.undrawIcon = undrawIcon;
    }

    public String getClickIcon() {
        return clickIcon;
    }

    public void setClickIcon(String clickIcon) {
        this.clickIcon = clickIcon;
    }

    public String getDrawedIcon() {
        return drawedIcon;
    }

    public void setDrawedIcon(String drawedIcon) {
        this.drawedIcon = drawedIcon;
    }
}
