package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The card's head (c/cards/query): its title and logo, the detail page and what it shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardHeaderInfo {
    @JsonProperty("title")
    private String title;
    @JsonProperty("logo_icon")
    private String logoIcon;
    @JsonProperty("detail_page_url")
    private String userInfoDetailPageUrl;
    @JsonProperty("show_card_header")
    private boolean isShowCardHeader;
    @JsonProperty("show_flower_btn")
    private boolean isShowFlowerBtn;
    @JsonProperty("show_level")
    private boolean isShowLevel;
    @JsonProperty("show_gold")
    private boolean isShowGold;
    @JsonProperty("show_emoney")
    private boolean isShowEmoney;
    @JsonProperty("show_flower")
    private boolean isShowFlower;

    public String getTitle() {
        return title;
    }

    public String getLogoIcon() {
        return logoIcon;
    }

    public String getUserInfoDetailPageUrl() {
        return userInfoDetailPageUrl;
    }

    public boolean getIsShowCardHeader() {
        return isShowCardHeader;
    }

    public boolean getIsShowFlowerBtn() {
        return isShowFlowerBtn;
    }

    public boolean getIsShowLevel() {
        return isShowLevel;
    }

    public boolean getIsShowGold() {
        return isShowGold;
    }

    public boolean getIsShowEmoney() {
        return isShowEmoney;
    }

    public boolean getIsShowFlower() {
        return isShowFlower;
    }
}
