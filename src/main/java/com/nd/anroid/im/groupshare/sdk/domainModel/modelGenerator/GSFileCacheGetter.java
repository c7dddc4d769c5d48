/*
 * Serves a directory's already loaded children from memory instead of fetching them, as a response
 * tagged with the Memery source type. getMore checks the parent directory's load flag and cached
 * list. It then uses the page size to report whether the list ends on a full page. Files it
 * generates are created without a DB operator.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.basicService.CacheUpdateStrategy;
import com.nd.android.im.filecollection.sdk.basicService.EntitiesResponse;
import com.nd.android.im.filecollection.sdk.basicService.IStorageFileGetter;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.EntitySourceType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.StorageType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator.BaseCommonEntityGenerator;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;

import java.util.ArrayList;
import java.util.List;

public class GSFileCacheGetter extends BaseCommonEntityGenerator implements IStorageFileGetter {

    protected CSBaseDir mParentDir = null;
    protected StorageType mStorageType = StorageType.No;
    protected Context   mContext = null;
    protected String    mConvID = "";
    /**
     * Page size used as a divisor in getMore, so it must be non-zero whenever the parent's load
     * flag is not 0 and its list is non-empty.
     */
    protected int       mPageSize = 0;

    public GSFileCacheGetter(Context pContext, ITenant pTenant, CSBaseDir pParentDir, String pConvID, int pPageSize) {
        super(pContext, pTenant);
        mParentDir = pParentDir;
        mConvID = pConvID;
        mPageSize = pPageSize;
    }

    @Override
    public StorageType getStorageType() {
        return mStorageType;
    }

    @Override
    public EntitiesResponse getMore(Context pContext) throws Exception {
        EntitiesResponse response;

        // A load flag of 0 yields an empty list with the first flag set to true, without reading
        // the parent's data.
        if (mParentDir.getLoadFlag() == 0){
            List<ICSEntity> listTemp = new ArrayList<>();
            response = genResponse(true, listTemp, EntitySourceType.Memery);
        } else{
            List<ICSEntity> listTemp = mParentDir.getData();

            // A null list is passed on as null, not replaced by an empty one.
            if ((listTemp == null) || (listTemp.isEmpty() == true)){
                response = genResponse(true, listTemp, EntitySourceType.Memery);
            }else{
                //判断内存数据是否为整页数据
                if((listTemp.size() % mPageSize) == 0){
                    response = genResponse(false, listTemp, EntitySourceType.Memery);
                } else{
                    response = genResponse(true, listTemp, EntitySourceType.Memery);
                }
            }

        }

        return response;
    }

    @Override
    protected ICSEntity genEntity(Context pContext, CSBaseDir pParentDir, IEntityBean pBean) {
        return GSEntityGenerator.genEntity(pContext, pParentDir, pBean, mTenant, mConvID, false);
    }

    @Override
    public CacheUpdateStrategy getCacheUpdateStrategy() {
        return null;
    }
}
