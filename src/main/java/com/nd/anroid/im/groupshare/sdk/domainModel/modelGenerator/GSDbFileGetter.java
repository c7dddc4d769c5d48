/*
 * Reads a group-share directory's children from the local entity database and turns each bean into
 * a group-share file or directory for the given conversation.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.IEntityDbService;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.StorageType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator.BaseDbFileGetter;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator.BaseGetterInfo;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareServiceFactory;

public class GSDbFileGetter extends BaseDbFileGetter {
    /**
     * Conversation ID passed through to every directory this getter creates.
     */
    private String mConvID = "";

    public GSDbFileGetter(Context pContext, ITenant pTenant, CSBaseDir pParentDir, String pConvID, BaseGetterInfo pGetterInfo) {
        super(pContext, pTenant, pParentDir, pGetterInfo);
        mConvID = pConvID;
    }

    @Override
    protected IEntityDbService getEntityDbService(Context pContext) {
        // The application context is handed to the factory, not the caller's context.
        return GroupShareServiceFactory.getInstance().getEntityDbService(pContext.getApplicationContext());
    }

    @Override
    protected ICSEntity genEntity(Context pContext, CSBaseDir pParentDir, IEntityBean pBean) {
        // false means the files created here get no DB operator, so their isNeedStore reports
        // false.
        return GSEntityGenerator.genEntity(pContext, pParentDir, pBean, mTenant, mConvID, false);
    }

    @Override
    public StorageType getStorageType() {
        // Declares StorageType.No for the entities produced here, matching the false flag passed
        // to the generator.
        return StorageType.No;
    }
}
