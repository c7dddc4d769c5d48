/*
 * Holds the logged-in person's identifiers in one lazily created instance. Company, organization,
 * user and person IDs are read live from CloudPersonInfoBz and parsed to long on every call. Admin
 * and department-leader flags are also read live, while the managed department list is kept only
 * in memory. serialize writes the object as JSON into preferences under a fixed key, and finalize
 * calls it as well.
 */
package com.nd.cloud.org;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.JsonUtil;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录人员信息
 *
 */
public class CurrentPeopleInfo {
    private static final String CURRENT_PEOPLE_INFO = "CurrentPeopleInfo";

    /**
     * -1 means not set; these fields are returned only when the live value cannot be parsed.
     */
    private long mOrganizationId = -1L;
    private long mUId = -1L;

    private List<Long> mManageDepartmentIds = new ArrayList<>();


    private CurrentPeopleInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static CurrentPeopleInfo sInstance;

    /**
     * 获取系统实例
     *
     * @param ctx 上下文句柄
     * @return 系统实例句柄
     */
    public static synchronized CurrentPeopleInfo getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new CurrentPeopleInfo();
        }
        return sInstance;
    }

    @JSONField(name = "CompanyId")
    public long getCompanyId() {
        // Falls back to -1 rather than to a stored field: company and person IDs have no setter.
        long id = -1;
        try {
            id = Long.parseLong(CloudPersonInfoBz.getComId());
        } catch (Exception ignore) {
            // 解析失败时使用默认值
        }
        
        return id;
    }

    @JSONField(name = "OrganizationId")
    public long getOrganizationId() {
        long id = mOrganizationId;
        try {
            // Any exception from fetching or parsing, such as a null or non-numeric string, keeps
            // the locally set value.
            id = Long.parseLong(CloudPersonInfoBz.getUcOid());
        } catch (Exception ignore) {
            // 解析失败时使用本地值
        }
        return id;
    }

    @JSONField(name = "OrganizationId")
    public void setOrganizationId(long id) {
        mOrganizationId = id;
    }

    @JSONField(name = "UId")
    public long getUcId() {
        long id = mUId;
        try {
            id = Long.parseLong(CloudPersonInfoBz.getUcUid());
        } catch (Exception ignore) {
            // 解析失败时使用本地值
        }
        return id;
    }

    @JSONField(name = "UId")
    public void setUcId(long id) {
        mUId = id;
    }

    @JSONField(name = "PersonId")
    public long getPersonId() {
        long id = -1L;
        try {
            id = Long.parseLong(CloudPersonInfoBz.getPersonId());
        } catch (Exception ignore) {
            // 解析失败时使用默认值
        }
        return id;
    }

    @JSONField(name = "Admin")
    public boolean isAdmin() {
        return CloudPersonInfoBz.isIsAdmin();
    }

    public boolean isDepLeader() {
        // Any non-empty department rules string counts as being a department leader.
        return !TextUtils.isEmpty(CloudPersonInfoBz.getDeptRules());
    }

    public List<Long> getManageDepartmentIds() {
        return mManageDepartmentIds;
    }

    public void setManageDepartmentIds(List<Long> manageDepartmentIds) {
        mManageDepartmentIds = manageDepartmentIds;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        serialize();
    }

    public void serialize() {
        // Failures are swallowed, so nothing reports whether the write succeeded.
        try {
            String val = JsonUtil.serialize(this);
            PreferencesUtil.setString(AppFactory.instance().getApplicationContext(), CURRENT_PEOPLE_INFO, val);
        } catch (Exception ignore) {
        }
    }
}
