package com.nd.android.im.orgtree_adapter;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A user of the org tree, with the names (and their pinyin) and contacts the IM shows.
 */
public interface IUser {
    long getUid();

    String getOrgCode();

    String getNickName();

    String getNickNameShort();

    String getNickNameFull();

    String getRealName();

    String getRealNameShort();

    String getRealNameFull();

    String getCountryCode();

    String getMobile();

    String getEmail();

    String getTelephone();

    String getPassport();

    String getIdCard();

    Date getBirthday();

    int getGender();

    List<INodeItem> getNodeItems();

    Map<String, Object> getExInfo();
}
