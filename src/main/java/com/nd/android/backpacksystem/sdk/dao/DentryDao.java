/*
 * DAO bound to the "/c/fsession" path of the backpack server, with BPDentry as its entity type; it
 * adds no requests of its own.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.BPDentry;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;

public class DentryDao extends LoggableRestDao<BPDentry>
{
    @Override
    protected String getResourceUri()
    {
        return BackpackSdkConfig.serverUrl + "/c/fsession";
    }

}
