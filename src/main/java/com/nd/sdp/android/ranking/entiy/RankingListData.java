/*
 * Holds one page of a ranking list parsed from JSON: the rows, the current user's info, a
 * last-page flag, a show-my-rank flag, the style type, end text and click targets. Getters marked
 * @Nullable return null when their key is missing, and the setters let callers replace parsed
 * values.
 */
package com.nd.sdp.android.ranking.entiy;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RankingListData {
    @JsonProperty("data")
    private RankingItemData[] data;
    @JsonProperty("user_info")
    private RankingUserInfo userInfo;
    /**
     * False when is_last_page is absent, so such a response reads as not being the last page.
     */
    @JsonProperty("is_last_page")
    private boolean isLastPage;
    /**
     * Read through getShowMyRank; it defaults to false when is_myrank is absent.
     */
    @JsonProperty("is_myrank")
    private boolean isMyrank;
    /**
     * Stays 0 when style_type is absent.
     */
    @JsonProperty("style_type")
    private int miStyleType;

    /**
     * Has no initializer, so it is null rather than empty when end_text is missing; check it
     * before calling string methods.
     */
    @JsonProperty("end_text")
    private String mStrEndText;
    @JsonProperty("cmps")
    private RankingClickCmp mClickCmp;

    @Nullable
    public RankingClickCmp getClickCmp() {
        return mClickCmp;
    }

    public String getEndText() {
        return mStrEndText;
    }

    @Nullable
    public RankingItemData[] getData() {
        return data;
    }

    public void setData(RankingItemData[] data) {
        this.data = data;
    }

    @Nullable
    public RankingUserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    /**
     * 是否显示我的排名
     */
    public boolean getShowMyRank(){
        return isMyrank;
    }

    /**
     * 获取动画展示类型
     */
    public int getStyleType() {
        return miStyleType;
    }

    public void setUserInfo(RankingUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setMyrank(boolean myrank) {
        isMyrank = myrank;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public void setMiStyleType(int miStyleType) {
        this.miStyleType = miStyleType;
    }

    public void setmStrEndText(String mStrEndText) {
        this.mStrEndText = mStrEndText;
    }

    public void setmClickCmp(RankingClickCmp mClickCmp) {
        this.mClickCmp = mClickCmp;
    }
}
