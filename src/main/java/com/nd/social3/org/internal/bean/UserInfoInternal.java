package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.data.DbBeanNodeUser;
import com.nd.social3.org.internal.serialize.BirthTimeDeserialize;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user of the organisation service (its JSON, user_id, real_name, node_items, ...).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoInternal implements UserInfo {
    @JsonProperty("user_id")
    private long uid;
    @JsonProperty("real_name")
    private String realName;
    @JsonProperty("real_name_py")
    private String realNamePy;
    @JsonProperty("real_name_pinyin")
    private String realNamePinyin;
    @JsonProperty("nick_name")
    private String nickName;
    @JsonProperty("nick_name_py")
    private String nickNamePy;
    @JsonProperty("nick_name_pinyin")
    private String nickNamePinyin;
    @JsonProperty("org_user_code")
    private String orgUserCode;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("email")
    private String email;
    @JsonProperty("telephone")
    private String telephone;
    @JsonProperty("passport")
    private String passport;
    @JsonProperty("id_card")
    private String idCard;
    @JsonProperty("birthday")
    @JsonDeserialize(using = BirthTimeDeserialize.class)
    private Date birthday;
    @JsonProperty("gender")
    private int gender;
    @JsonProperty("node_items")
    private List<DbBeanNodeUser> nodeItems = new ArrayList<>();
    @JsonProperty("ext_info")
    private Map<String, Object> extInfo = new HashMap<>();

    @Override
    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public String getRealNamePy() {
        return realNamePy;
    }

    public void setRealNamePy(String realNamePy) {
        this.realNamePy = realNamePy;
    }

    @Override
    public String getRealNamePinyin() {
        return realNamePinyin;
    }

    public void setRealNamePinyin(String realNamePinyin) {
        this.realNamePinyin = realNamePinyin;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String getNicknamePy() {
        return nickNamePy;
    }

    public void setNicknamePy(String nickNamePy) {
        this.nickNamePy = nickNamePy;
    }

    @Override
    public String getNickNamePinyin() {
        return nickNamePinyin;
    }

    public void setNickNamePinyin(String nickNamePinyin) {
        this.nickNamePinyin = nickNamePinyin;
    }

    @Override
    public String getOrgUserCode() {
        return orgUserCode;
    }

    public void setOrgUserCode(String orgUserCode) {
        this.orgUserCode = orgUserCode;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getTelephone() {
        return telephone;
    }

    @Override
    public String getPassport() {
        return passport;
    }

    @Override
    public String getIdCard() {
        return idCard;
    }

    @Override
    public Date getBirthday() {
        return birthday;
    }

    @Override
    public int getGender() {
        return gender;
    }

    @Override
    public List<DbBeanNodeUser> getNodeItems() {
        return nodeItems;
    }

    public void setNodeItems(List<DbBeanNodeUser> nodeItems) {
        this.nodeItems = nodeItems;
    }

    @Override
    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }
}
