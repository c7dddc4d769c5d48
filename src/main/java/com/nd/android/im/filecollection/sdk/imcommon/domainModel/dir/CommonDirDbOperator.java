/*
 * Directory queries against the local database, scoped to the tenant this operator was built with.
 * Each query gets tenant-filtered rows from the entity DB service. genEntitiesFromDb then turns
 * the rows into domain entities through the abstract genEntity from the base class.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.dir;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.basicService.IDirDbOperator;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.IEntityDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.CommonDbEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件目录数据库操作类
 */
public abstract class CommonDirDbOperator extends CommonEntityDbOperator implements IDirDbOperator
{
    public CommonDirDbOperator(Context pContext, ITenant pTenant,
                               IEntityDbService pDbService){
        super(pContext, pDbService, pTenant);
    }

    @Override
    public void delSubEntities(ICSEntity pEntity) {
        // Removes the children of the entity's ID only within this tenant's rows. The entity's own
        // row is left alone.
        mDbService.delSubEntities(mTenant.getTenantID(), pEntity.getID());
    }

    @Override
    public List<ICSEntity> getAllSubEntities(long pParentID) {
        List<CommonDbEntity> listDb = mDbService.getAllSubEntities(mTenant.getTenantID(), pParentID);
        return genEntitiesFromDb(listDb);
    }

    @Override
    public List<ICSEntity> getAllSubDirs(long pParentID) {
        List<CommonDbEntity> listDb = mDbService.getAllSubDirs(mTenant.getTenantID(), pParentID);
        return genEntitiesFromDb(listDb);
    }

    @Override
    public List<ICSEntity> getAllSubFiles(long pParentID) {
        List<CommonDbEntity> listDb = mDbService.getAllSubFiles(mTenant.getTenantID(), pParentID);
        return genEntitiesFromDb(listDb);
    }

    @Override
    public List<ICSEntity> getSubEntities(long pParentID, int pOffset, int pLimit) {
        // Fetches one page of children, starting at pOffset with at most pLimit rows. Empty
        // strings are passed for the two string arguments.
        List<CommonDbEntity> listDb = mDbService.getSubEnities(mTenant.getTenantID(), pParentID, "", "",
                pOffset, pLimit);
        return genEntitiesFromDb(listDb);
    }

    /**
     * Returns null, not an empty list, when the DB gives null or no rows. Rows for which genEntity
     * returns null are skipped, so the result can be shorter than the input or even empty.
     */
    protected List<ICSEntity> genEntitiesFromDb(List<CommonDbEntity> pDbEntities){
        List<ICSEntity> listEntities = null;
        if (!ParamUtils.isListEmpty(pDbEntities)){
            listEntities = new ArrayList<>();
            for (CommonDbEntity dbEntity : pDbEntities){
                ICSEntity entity = genEntity(dbEntity);
                if (entity != null){
                    listEntities.add(entity);
                }
            }
        }
        return listEntities;
    }

}
