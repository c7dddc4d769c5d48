package com.nd.android.im.orgtree_adapter;

import java.util.Map;

/**
 * The org tree's settings that the IM gives its adapter (setOrgConfigProvider).
 */
public interface IOrgCfgProvider {
    boolean isOrgCodeVisible();

    boolean isRootUserVisible();

    boolean isVOrgOrgMergeShow();

    boolean isSupportVOrg();

    boolean isOrgUserNameNeedRealName();

    boolean isOrgUserCellClickSupportConfig();

    Map<String, String> getUserInfoConfigParam();

    boolean isSupportIncrement();
}
