/*
 * Describes a logged-in user's profile for Jackson. Fixed keys such as auth_id, nick_name and the
 * bind flags are bound to fields, and any other key is collected in a map. On reading, a key
 * without a matching property is passed to setAdditionalProperty. On writing,
 * getAdditionalProperties puts those keys back out as top-level properties, so unknown keys
 * survive a round trip. Some getters are marked @JsonIgnore and others @JsonProperty, while all
 * the fields carry @JsonProperty.
 */
package com.nd.uc.authentication.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 对应登录用户返回数据结构
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class User implements Serializable {

    /**
     * Held as a long, so a missing auth_id leaves it at 0; the AUTH_ID constant holds the same
     * key.
     */
    @JsonProperty("auth_id")
    private long mUid;
    /**
     * 用户昵称
     */
    @JsonProperty("nick_name")
    private String mNickName;
    /**
     * 绑定的手机号
     */
    @JsonProperty("mobile")
    private String mMobile;
    /**
     * 绑定的邮箱
     */
    @JsonProperty("email")
    private String mEmail;
    /**
     * 用户名
     */
    @JsonProperty("user_name")
    private String mUserName;
    /**
     * 源平台即用户注册类型
     */
    @JsonProperty("source_plat")
    private String mSourcePlat;
    /**
     * isbind_mobile---用户是否绑定手机：1绑定，0不绑定
     */
    @JsonProperty("isbind_mobile")
    private int mIsbindMobile;
    /**
     * isbind_email---用户是否绑定邮箱：1绑定，0不绑定
     */
    @JsonProperty("isbind_email")
    private int mIsbindEmail;
    /**
     * 短昵称
     */
    @JsonProperty("nick_name_short")
    private String mNickNameShort;
    /**
     * 全昵称
     */
    @JsonProperty("nick_name_full")
    private String mNickNameFull;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public User() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy, so a caller's changes show up in later serialization.
        return this.additionalProperties;
    }

    /**
     * 获取绑定的邮箱
     *
     * @return 绑定的邮箱
     */
    @JsonProperty("email")
    public String getEmail() {
        return mEmail;
    }

    /**
     * 获取是否绑定了邮箱
     *
     * @return 1 表示绑定 0 表示未绑定
     */
    @JsonProperty("isbind_email")
    public int getIsbindEmail() {
        // A missing isbind_email leaves 0, which reads the same as unbound.
        return mIsbindEmail;
    }

    /**
     * 得到是否绑定了手机
     *
     * @return 1 表示绑定 0 表示未绑定
     */
    @JsonProperty("isbind_mobile")
    public int getIsbindMobile() {
        return mIsbindMobile;
    }

    /**
     * 获得绑定的手机号
     *
     * @return 绑定的手机号
     */
    @JsonProperty("mobile")
    public String getMobile() {
        return mMobile;
    }

    /**
     * 获得昵称
     *
     * @return 昵称
     */
    @JsonIgnore
    public String getNickName() {
        return mNickName;
    }

    /**
     * 获得uc全昵称
     *
     * @return 用户昵称
     */
    @JsonIgnore
    public String getNickNameFull() {
        return mNickNameFull;
    }

    /**
     * 获得uc短昵称
     *
     * @return 用户昵称
     */
    @JsonIgnore
    public String getNickNameShort() {
        return mNickNameShort;
    }

    /**
     * 获得源平台
     *
     * @return 源平台
     */
    @JsonProperty("source_plat")
    public String getSourcePlat() {
        return mSourcePlat;
    }

    @JsonIgnore
    public long getUid() {
        return mUid;
    }

    /**
     * 获取用户名称
     *
     * @return {@link User#mUserName}
     */
    @JsonIgnore
    public String getUserName() {
        return mUserName;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A key seen twice keeps only its last value, because HashMap.put replaces the earlier
        // one.
        this.additionalProperties.put(name, value);
    }

    /**
     * 设置用户id
     *
     * @param uid {@link User#mUid}
     */
    @JsonIgnore
    public void setUid(long uid) {
        // Only uid has a setter here; Jackson fills the other fields through their field
        // annotations.
        mUid = uid;
    }

    /**
     * AuthId
     */
    public static final String AUTH_ID = "auth_id";

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -3991189812381604284L;
}
