package com.nd.social3.org;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A user of the organisation: names, contacts, the nodes it belongs to and its extra info.
 */
public interface UserInfo {
    long getUid();

    String getRealName();

    String getRealNamePy();

    String getRealNamePinyin();

    String getNickName();

    String getNicknamePy();

    String getNickNamePinyin();

    String getOrgUserCode();

    String getCountryCode();

    String getMobile();

    String getEmail();

    String getTelephone();

    String getPassport();

    String getIdCard();

    Date getBirthday();

    int getGender();

    List<? extends NodeItem> getNodeItems();

    Map<String, Object> getExtInfo();
}
