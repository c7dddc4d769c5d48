package com.nd.android.mycontact;

import java.util.Map;

/**
 * The settings of the org trees that the app gives (through OrgConfig).
 */
public interface IOrgConfigProvider {
    boolean isOrgCodeVisible();

    boolean isRootUserVisible();

    boolean isVOrgOrgMergeShow();

    boolean isSupportVOrg();

    boolean isOrgUserNameNeedRealName();

    boolean isOrgUserCellClickSupportConfig();

    Map<String, String> getUserInfoConfigParam();

    boolean isSupportIncrement();
}
