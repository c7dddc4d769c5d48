/*
 * Jackson-bound model of the user record returned by the user sync call in EOMSManager.syncUser.
 * No getters or setters are declared, so the annotated private fields are filled only through
 * their JSON names. isThird and enableStatus are Integer rather than int, so they stay null when
 * the key is absent instead of defaulting to 0.
 */
package com.nd.hy.android.eoms.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 同步用户信息
 */
public class SyncUserInfo {
    @JsonProperty("id")
    private String id;
    @JsonProperty("org_user_code")
    private String orgUserCode;
    @JsonProperty("nick_name")
    private String nickName;
    @JsonProperty("user_name")
    private String userName;
    @JsonProperty("real_name")
    private String realName;
    @JsonProperty("tenant_id")
    private String tenantId;
    @JsonProperty("is_third")
    private Integer isThird;
    @JsonProperty("email")
    private String email;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("telephone")
    private String telephone;
    @JsonProperty("passport")
    private String passport;
    @JsonProperty("id_card")
    private String idCard;
    @JsonProperty("birthday")
    private String birthday;
    @JsonProperty("create_date")
    private String createDate;
    @JsonProperty("update_date")
    private String updateDate;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("enable_status")
    private Integer enableStatus;
    @JsonProperty("gender")
    private String gender;

    /**
     * No-argument constructor that lets Jackson instantiate the class before setting the annotated
     * fields.
     */
    public SyncUserInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
