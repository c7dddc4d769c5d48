/*
 * Presents an account-service user as a tree user. Most values are read from the user's org exinfo
 * map, which is also returned as this user's extra info. Name lookups default to an empty string
 * when the key is absent. Contact and identity fields are not supplied here and return null. The
 * user's position in the tree is reduced to one node item built from the node id and name in that
 * same map.
 */
package com.nd.android.im.orgtree_adapter.impl.uc_impl;

import com.nd.android.im.orgtree_adapter.INodeItem;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.impl.AdapterNodeItem;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UcUser implements IUser{

    private User user;

    public UcUser(User user) {
        this.user = user;
    }

    @Override
    public long getUid() {
        return user.getUid();
    }

    @Override
    public String getOrgCode() {
        // Joins two exinfo values with "@", e.g. code "1024" and name "dept" give "1024@dept".
        // With both missing the result is just "@".
        return MapHelper.getStringValueByKey(user.getOrgExInfo(), "org_user_code", "")
                + "@" + MapHelper.getStringValueByKey(user.getOrgExInfo(), "org_name", "");
    }

    @Override
    public String getNickName() {
        return user.getNickName();
    }

    @Override
    public String getNickNameShort() {
        return user.getNickNameShort();
    }

    @Override
    public String getNickNameFull() {
        return user.getNickNameFull();
    }

    @Override
    public String getRealName() {
        return MapHelper.getStringValueByKey(user.getOrgExInfo(), "real_name", "");
    }

    @Override
    public String getRealNameShort() {
        return MapHelper.getStringValueByKey(user.getOrgExInfo(), "real_name_short", "");
    }

    @Override
    public String getRealNameFull() {
        return MapHelper.getStringValueByKey(user.getOrgExInfo(), "real_name_full", "");
    }

    @Override
    public String getCountryCode() {
        // The stored value is cast directly, so it must be a String or absent, in which case null
        // is returned.
        return (String) getExInfo().get("country_code");
    }

    @Override
    public String getMobile() {
        return null;
    }

    @Override
    public String getEmail() {
        return null;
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
        // Any stored type is accepted by parsing its string form, e.g. Integer 2 or "2" both give
        // 2. Absence gives 0, and non-numeric text throws NumberFormatException.
        Object o = getExInfo().get("gender");
        return o == null ? 0 : Integer.parseInt(String.valueOf(o));
    }

    @Override
    public List<INodeItem> getNodeItems() {

        Object o = getExInfo().get("node_id");
        // A missing node_id becomes 0 rather than failing, and the same id is passed in both id
        // positions of the item.
        long parentNodeId = (o == null) ? 0 : Long.parseLong(String.valueOf(o));
        String nodeName = getExInfo().containsKey("node_name")? (String) getExInfo().get("node_name") : null;

        List<INodeItem> result = new ArrayList<>();
        // Always returns exactly one item, built only from exinfo, even when node_name is absent
        // and the name is null.
        result.add(new AdapterNodeItem(parentNodeId, nodeName, parentNodeId));

        return result;
    }

    @Override
    public Map<String, Object> getExInfo() {
        return user.getOrgExInfo();
    }
}
