/*
 * Adapts the shared token taker to group sharing: tokens for a given tenant ID are requested
 * against the base URL held by the GroupShareConfig singleton.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel;

import com.nd.android.im.filecollection.sdk.imcommon.domainModel.CommonTokenTaker;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareConfig;

public class GroupTokenTaker extends CommonTokenTaker{

    public GroupTokenTaker(long pTenantID) {
        super(pTenantID);
    }

    @Override
    protected String getBaseUrl() {
        return GroupShareConfig.getInstance().getBaseUrl();
    }
}
