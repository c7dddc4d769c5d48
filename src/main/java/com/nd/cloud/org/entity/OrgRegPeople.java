/*
 * Holds one registered user's number, name, mobile and password for ORMLite storage and fastjson
 * mapping under the fields' own names. Both libraries go through the getters, so they see the
 * mobile value that getSYgMobile returns, not the raw field.
 */
package com.nd.cloud.org.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.nd.cloud.base.adapter.tree.TreeItem;
import com.nd.cloud.base.util.PDescHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.regex.Pattern;

/**
 * 注册用户
 * 
 */
public class OrgRegPeople extends TreeItem implements AbstractOrg {

    @JSONField(deserialize = false, serialize = false)
    private static final Pattern PHONE_PATTERN = Pattern.compile("^\\d{11}$");

    @DatabaseField(columnName = "LUcPeocode", useGetSet = true)
    private long LUcPeocode; // 用户编号
    @DatabaseField(columnName = "SPersonName", useGetSet = true)
    private String SPersonName; // 人员名字
    @DatabaseField(columnName = "SYgMobile", useGetSet = true)
    private String SYgMobile; // 手机号
    @DatabaseField(columnName = "Password", useGetSet = true)
    private volatile String Password; // 密码

    public OrgRegPeople() {
        super(9999);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "LUcPeocode")
    public long getLUcPeocode() {
        return LUcPeocode;
    }

    @JSONField(name = "LUcPeocode")
    public void setLUcPeocode(long personId) {
        this.LUcPeocode = personId;
    }

    @JSONField(name = "SPersonName")
    public String getSPersonName() {
        return SPersonName;
    }

    @JSONField(name = "SPersonName")
    public void setSPersonName(String SPersonName) {
        this.SPersonName = SPersonName;
    }

    @JSONField(name = "SYgMobile")
    public String getSYgMobile() {
        // Non-empty values that don't match the pattern go to PDescHelper.decrypt. If it throws,
        // the stored value is returned, just as it is for null, empty or eleven-digit values.
        if (!TextUtils.isEmpty(SYgMobile) && !PHONE_PATTERN.matcher(SYgMobile).matches()) {
            try {
                return PDescHelper.decrypt(SYgMobile);
            } catch (Exception e) {
                // ignore
            }
        }
        return SYgMobile;
    }

    /**
     * Stores the value as given, so a later getSYgMobile may return something different from what
     * was set.
     */
    @JSONField(name = "SYgMobile")
    public void setSYgMobile(String SYgMobile) {
        this.SYgMobile = SYgMobile;
    }

    @JSONField(name = "Password")
    public String getPassword() {
        return Password;
    }

    @JSONField(name = "Password")
    public void setPassword(String pwd) {
        this.Password = pwd;
    }

    /**
     * Fixed at 0 and kept out of JSON in both directions.
     */
    @Override
    @JSONField(serialize = false, deserialize = false)
    public int getType() {
        return 0;
    }

}
