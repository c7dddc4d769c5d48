/*
 * Base for tenant-scoped local persistence of domain entities. Writes turn each ICommonEntity's
 * bean into a CommonDbEntity through DataConverter, stamped with the entity's tenant ID and load
 * flag, and save it through the DB service. Reads turn stored rows back into entities through the
 * abstract genEntity. Clearing removes every row of the operator's tenant.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.dir;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.basicService.IEntityDbOperator;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.DataConverter;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.IEntityDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.CommonDbEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.ICommonEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体操作公共类
 */
public abstract class CommonEntityDbOperator implements IEntityDbOperator
{
    protected Context mContext = null;
    protected IEntityDbService mDbService = null;
    protected ITenant mTenant = null;

    public CommonEntityDbOperator(Context pContext, IEntityDbService pDbService, ITenant pTenant){
        // The context and service are required, but the tenant is not checked here. getEntity and
        // delete work without it, while clear and the tenant-scoped subclass queries need it.
        if ((pContext == null) || (pDbService == null)){
            throw new IllegalArgumentException("CommonEntityDbOperator argument error");
        }
        mContext = pContext.getApplicationContext();
        mDbService = pDbService;
        mTenant = pTenant;

    }

    @Override
    public boolean saveOrUpdate(ICSEntity pEntity) {
        boolean bRet = false;
        // Entities that are not ICommonEntity cannot be converted. They return false and nothing
        // is written.
        if (pEntity instanceof ICommonEntity){
            ICommonEntity commonEntity = (ICommonEntity) pEntity;
            CommonDbEntity dbEntity = DataConverter.genFromBean(commonEntity.getBean(),
                    commonEntity.getTenantID(), commonEntity.getLoadFlag());
            bRet = mDbService.saveOrUpdate(dbEntity);
        }

        return bRet;
    }

    @Override
    public boolean saveOrUpdateBatch(List<ICSEntity> pEntities) {
        boolean bRet = false;
        // A null or empty list returns false with no DB call. Every element is cast with no check,
        // so a non-ICommonEntity element throws ClassCastException before any rows are saved.
        if (!ParamUtils.isListEmpty(pEntities)){
            List<CommonDbEntity> dbEntities = new ArrayList<>();
            for (ICSEntity entity : pEntities){
                ICommonEntity commonEntity = (ICommonEntity) entity;
                CommonDbEntity dbEntity = DataConverter.genFromBean(commonEntity.getBean(),
                        commonEntity.getTenantID(), commonEntity.getLoadFlag());
                dbEntities.add(dbEntity);
            }
            // All rows are written in one service call, and its result is returned as is.
            bRet = mDbService.batchSaveOrUpdate(dbEntities);
        }

        return bRet;
    }

    @Override
    public boolean delete(ICSEntity pEntity) {
        // Deletes by entity ID alone, with no tenant filter.
        return mDbService.delete(pEntity.getID());
    }

    @Override
    public ICSEntity getEntity(long pEntityID) {
        CommonDbEntity dbEntity = mDbService.getEntity(pEntityID);
        // A missing row gives null, and genEntity is never called with null.
        return dbEntity == null ? null : genEntity(dbEntity);
    }

    @Override
    public boolean clear() {
        // The result of the service call is not checked, so true is returned every time.
        mDbService.deleteByTenantID(mTenant.getTenantID());
        return true;
    }

    /**
     * 从DbEntity生成domain实体
     */
    protected abstract ICSEntity genEntity(CommonDbEntity pDbEntity);
}
