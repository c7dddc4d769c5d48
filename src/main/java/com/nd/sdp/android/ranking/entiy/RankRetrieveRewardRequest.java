/*
 * Holds three values that Jackson writes as JSON under the keys table_code, uid and tag; there are
 * no getters.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 请求领取奖励请求的封装
 */
public class RankRetrieveRewardRequest {
    @JsonProperty("table_code")
    private String mStrTabCode = "";

    @JsonProperty("uid")
    private String mStrUid = "";

    @JsonProperty("tag")
    private String mStrTagCode = "";

    /**
     * Stores the three arguments as given and replaces the empty-string defaults, so a null
     * argument is written as null.
     */
    public RankRetrieveRewardRequest(String strTabCode, String strUid, String strTagCode) {
        mStrTabCode = strTabCode;
        mStrUid = strUid;
        mStrTagCode = strTagCode;
    }
}
