/*
 * Holds the token data of a login reply and converts it to and from JSON through Jackson. The
 * mapping is declared on the private fields with @JsonProperty, while every accessor carries
 * @JsonIgnore. The two Date fields are read through UcDateDeserializer, and null fields are left
 * out when writing. LoginResultConverter wraps the mapper from Json2Std so that a failure is
 * logged and becomes an empty string or null instead of being thrown.
 */
package com.nd.uc.authentication.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.IJsonConverter;
import com.nd.uc.authentication.json.UcDateDeserializer;

import java.io.IOException;
import java.util.Date;

/**
 * 登录接口返回结果实体类
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class LoginResult {

    /**
     * Being static, this tag is also used by the nested converter's warnings.
     */
    private static final String TAG = "LoginResult";
    /**
     * 服务器当前时间
     */
    @JsonProperty("server_time")
    @JsonDeserialize(using = UcDateDeserializer.class)
    private Date mServerTime;
    /**
     * access_token过期时间
     */
    @JsonProperty("expires_at")
    @JsonDeserialize(using = UcDateDeserializer.class)
    private Date mExpireAt;
    /**
     * 对外UID
     */
    @JsonProperty("passport_id")
    private String mPassportId;
    /**
     * 用户所拥有的auth_items
     */
    @JsonProperty("auth_items")
    private String mUserItems;

    /**
     * uid
     */
    @JsonProperty("auth_id")
    private String mlUid;

    /**
     * MAC Key
     */
    @JsonProperty("mac_key")
    private String mStrMacKey;

    /**
     * access token
     */
    @JsonProperty("access_token")
    private String mStrAccessToken;

    /**
     * mac refresh token
     */
    @JsonProperty("refresh_token")
    private String mStrRefreshToken;

    /**
     * MAC Algorithm
     */
    @JsonProperty("mac_algorithm")
    private String mStrMacAlgorithm;

    public LoginResult() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only refers to the Hack
        // class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // ------------------------------------------------------------------

    @JsonIgnore
    public String getAccessToken() {
        return mStrAccessToken;
    }

    /**
     * Set from expires_at by UcDateDeserializer, and null when that text failed to parse.
     */
    @JsonIgnore
    public Date getExpireAt() {
        return mExpireAt;
    }

    @JsonIgnore
    public String getMacAlgorithm() {
        return mStrMacAlgorithm;
    }

    @JsonIgnore
    public String getMacKey() {
        return mStrMacKey;
    }

    @JsonIgnore
    public String getPassportId() {
        return mPassportId;
    }

    @JsonIgnore
    public String getRefreshToken() {
        return mStrRefreshToken;
    }

    /**
     * Set from server_time through the same deserializer as getExpireAt, with the same
     * null-on-failure rule.
     */
    @JsonIgnore
    public Date getServerTime() {
        return mServerTime;
    }

    /**
     * Returns auth_id as a string, unlike User, where the same key maps to a long.
     */
    @JsonIgnore
    public String getUid() {
        return mlUid;
    }

    @JsonIgnore
    public String getUserItems() {
        return mUserItems;
    }

    @JsonIgnore
    public void setAccessToken(String mStrAccessToken) {
        this.mStrAccessToken = mStrAccessToken;
    }

    @JsonIgnore
    public void setExpireAt(Date mExpireAt) {
        this.mExpireAt = mExpireAt;
    }

    @JsonIgnore
    public void setMacAlgorithm(String mStrMacAlgorithm) {
        this.mStrMacAlgorithm = mStrMacAlgorithm;
    }

    @JsonIgnore
    public void setMacKey(String mStrMacKey) {
        this.mStrMacKey = mStrMacKey;
    }

    @JsonIgnore
    public void setPassportId(String mPassportId) {
        this.mPassportId = mPassportId;
    }

    @JsonIgnore
    public void setRefreshToken(String mStrRefreshToken) {
        this.mStrRefreshToken = mStrRefreshToken;
    }

    @JsonIgnore
    public void setServerTime(Date mServerTime) {
        this.mServerTime = mServerTime;
    }

    @JsonIgnore
    public void setUid(String mlUid) {
        this.mlUid = mlUid;
    }

    /**
     * auth_items is kept as raw text, and nothing here splits it into separate items.
     */
    @JsonIgnore
    public void setUserItems(String mUserItems) {
        this.mUserItems = mUserItems;
    }

    // ---------------------------------------------------------------------

    /**
     * 域值转换
     */
    public final static class LoginResultConverter implements IJsonConverter {

        public LoginResultConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String toJson(Object object) {
            // Starts as an empty string, so a JsonProcessingException gives the caller "" and not
            // null.
            String strJson = "";
            try {
                strJson = Json2Std.getObectMapper().writeValueAsString(object);
            } catch (JsonProcessingException e) {
                Logger.w(TAG, "toJson:" + e.getMessage());
            }
            return strJson;
        }

        @Override
        public Object toObject(String json) {
            // Null or empty input returns null without calling the mapper.
            if (json == null || json.isEmpty()) {
                return null;
            }
            LoginResult loginResult = null;
            try {
                // Malformed text makes readValue throw an IOException, since
                // JsonProcessingException is a subtype of it. The exception is logged and the
                // result stays null.
                loginResult = Json2Std.getObectMapper().readValue(json, LoginResult.class);
            } catch (IOException e) {
                Logger.w(TAG, "toObject:" + e.getMessage());
            }
            return loginResult;
        }
    }

}
