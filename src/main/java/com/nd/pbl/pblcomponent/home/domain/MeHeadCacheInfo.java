package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * What the own card showed last, kept per user in the preferences, so that the "me" page draws
 * it at once before the requests answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MeHeadCacheInfo {
    private int cardHeight;
    private List<CardInfo.Item> items;
    private int miExpProgress;
    private String mstrCardLogo;
    private String mstrCardTitle;
    private String mstrLevelBg;
    private String pageUrl;
    private boolean mbShowCardBottom;
    private boolean mbShowCardTitle;
    private boolean mbShowFlowerBtn;
    private boolean mbShowLevel;

    public int getCardHeight() {
        return cardHeight;
    }

    public void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }

    public List<CardInfo.Item> getItems() {
        return items;
    }

    public void setItems(List<CardInfo.Item> items) {
        this.items = items;
    }

    public int getMiExpProgress() {
        return miExpProgress;
    }

    public void setMiExpProgress(int miExpProgress) {
        this.miExpProgress = miExpProgress;
    }

    public String getMstrCardLogo() {
        return mstrCardLogo;
    }

    public void setMstrCardLogo(String mstrCardLogo) {
        this.mstrCardLogo = mstrCardLogo;
    }

    public String getMstrCardTitle() {
        return mstrCardTitle;
    }

    public void setMstrCardTitle(String mstrCardTitle) {
        this.mstrCardTitle = mstrCardTitle;
    }

    public String getMstrLevelBg() {
        return mstrLevelBg;
    }

    public void setMstrLevelBg(String mstrLevelBg) {
        this.mstrLevelBg = mstrLevelBg;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public boolean isMbShowCardBottom() {
        return mbShowCardBottom;
    }

    public void setMbShowCardBottom(boolean mbShowCardBottom) {
        this.mbShowCardBottom = mbShowCardBottom;
    }

    public boolean isMbShowCardTitle() {
        return mbShowCardTitle;
    }

    public void setMbShowCardTitle(boolean mbShowCardTitle) {
        this.mbShowCardTitle = mbShowCardTitle;
    }

    public boolean isMbShowFlowerBtn() {
        return mbShowFlowerBtn;
    }

    public void setMbShowFlowerBtn(boolean mbShowFlowerBtn) {
        this.mbShowFlowerBtn = mbShowFlowerBtn;
    }

    public boolean isMbShowLevel() {
        return mbShowLevel;
    }

    public void setMbShowLevel(boolean mbShowLevel) {
        this.mbShowLevel = mbShowLevel;
    }
}
