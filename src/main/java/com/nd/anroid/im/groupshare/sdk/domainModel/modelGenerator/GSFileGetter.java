/*
 * Fetches a group-share directory's children through the base file getter, using the configured
 * base URL, and converts each bean into a group-share entity.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.StorageType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator.BaseFileGetter;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator.DirGetterInfo;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareConfig;

public class GSFileGetter extends BaseFileGetter {
    protected String mConvID = "";

    public GSFileGetter(Context pContext, ITenant pTenant, String pConvID, CSBaseDir pParentDir, DirGetterInfo pGetterInfo, StorageType pStorageType) {
        super(pContext, pTenant, pParentDir, GroupShareConfig.getInstance().getBaseUrl(), pGetterInfo, pStorageType);
        mConvID = pConvID;
    }

    @Override
    protected ICSEntity genEntity(Context pContext, CSBaseDir pParentDir, IEntityBean pBean) {
        // A null context produces no entity instead of an exception.
        if(pContext == null){
            return null;
        }

        // Entities keep the application context, not whatever context the caller passed.
        pContext = pContext.getApplicationContext();

        ICSEntity entity;

        // The storage type chosen at construction decides storage: with StorageType.No files are
        // created without a DB operator, and with any other type they get the tenant's operator.
        if (getStorageType() == StorageType.No) {
            entity = GSEntityGenerator.genEntity(pContext, pParentDir, pBean, mTenant, mConvID, false);
        } else {
            entity = GSEntityGenerator.genEntity(pContext, pParentDir, pBean, mTenant, mConvID, true);
        }

        return entity;
    }
}
