package com.nd.sdp.cq.commonres.user.bean;

import com.nd.smartcan.accountclient.core.User;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.UserInfo;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A user as a guest sees one: the uid, names and contacts the user center tells anyone; a guest
 * sees no organisation nodes or extended information.
 */
public class UserInfoGuestMode implements UserInfo {

    private final long uid;
    private final String nickName;
    private final String realName;
    private final String email;
    private final String mobile;

    public UserInfoGuestMode(User user) {
        uid = user.getUid();
        nickName = user.getNickName();
        realName = user.getUserName();
        email = user.getEmail();
        mobile = user.getMobile();
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public String getRealName() {
        return realName;
    }

    @Override
    public String getRealNamePy() {
        return null;
    }

    @Override
    public String getRealNamePinyin() {
        return null;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public String getNicknamePy() {
        return null;
    }

    @Override
    public String getNickNamePinyin() {
        return null;
    }

    @Override
    public String getOrgUserCode() {
        return null;
    }

    @Override
    public String getCountryCode() {
        return null;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getTelephone() {
        return null;
    }

    @Override
    public String getPassport() {
        return null;
    }

    @Override
    public String getIdCard() {
        return null;
    }

    @Override
    public Date getBirthday() {
        return null;
    }

    @Override
    public int getGender() {
        return 0;
    }

    @Override
    public List<? extends NodeItem> getNodeItems() {
        return Collections.emptyList();
    }

    @Override
    public Map<String, Object> getExtInfo() {
        return Collections.emptyMap();
    }
}
