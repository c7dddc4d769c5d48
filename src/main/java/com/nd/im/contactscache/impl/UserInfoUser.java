/*
 * Adapts an org-service UserInfo record to the IUser interface, and nearly every getter delegates
 * directly to the wrapped record. The nickname is resolved through UserInfoUtil rather than read
 * as a raw field. Node items are rebuilt as new AdapterNodeItem objects on each call.
 */
package com.nd.im.contactscache.impl;

import com.nd.android.im.orgtree_adapter.INodeItem;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.impl.AdapterNodeItem;
import com.nd.android.im.userinfo_extend.UserInfoUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UserInfoUser implements IUser {

    /**
     * Must be non-null, because every getter dereferences it.
     */
    private UserInfo userInfo;

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UserInfoUser(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public long getUid() {
        return userInfo.getUid();
    }

    @Override
    public String getOrgCode() {
        return userInfo.getOrgUserCode();
    }

    @Override
    public String getNickName() {
        return UserInfoUtil.getUserInfoNickname(userInfo);
    }

    /**
     * The short form maps to the record's Py field and the full form to its Pinyin field; the
     * real-name getters below follow the same pairing.
     */
    @Override
    public String getNickNameShort() {
        return userInfo.getNicknamePy();
    }

    @Override
    public String getNickNameFull() {
        return userInfo.getNickNamePinyin();
    }

    @Override
    public String getRealName() {
        return userInfo.getRealName();
    }

    @Override
    public String getRealNameShort() {
        return userInfo.getRealNamePy();
    }

    @Override
    public String getRealNameFull() {
        return userInfo.getRealNamePinyin();
    }

    @Override
    public String getCountryCode() {
        return userInfo.getCountryCode();
    }

    @Override
    public String getMobile() {
        return userInfo.getMobile();
    }

    @Override
    public String getEmail() {
        return userInfo.getEmail();
    }

    @Override
    public String getTelephone() {
        return userInfo.getTelephone();
    }

    @Override
    public String getPassport() {
        return userInfo.getPassport();
    }

    @Override
    public String getIdCard() {
        return userInfo.getIdCard();
    }

    @Override
    public Date getBirthday() {
        return userInfo.getBirthday();
    }

    @Override
    public int getGender() {
        return userInfo.getGender();
    }

    @Override
    public List<INodeItem> getNodeItems() {
        // A fresh list is built on each call, so adding to or removing from it leaves the record's
        // own node list untouched.
        List<INodeItem> nodeItems = new ArrayList<>();
        for (NodeItem nodeItem : userInfo.getNodeItems())  {
            // Only the node id, node name and object id are carried over into each adapter item.
            nodeItems.add(new AdapterNodeItem(nodeItem.getNodeId(), nodeItem.getNodeName(), nodeItem.getObjId()));
        }
        return nodeItems;
    }

    @Override
    public Map<String, Object> getExInfo() {
        return userInfo.getExtInfo();
    }

}
