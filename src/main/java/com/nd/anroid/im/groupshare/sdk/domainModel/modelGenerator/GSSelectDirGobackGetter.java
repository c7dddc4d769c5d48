/*
 * Serves a directory's subdirectories from memory when the selection goes back to that directory,
 * with no network or database call. getMore returns the subdirectory list already held by the
 * directory passed to the constructor, or an empty list when it holds none. The response is tagged
 * as a memory source. The getter reports no storage and no cache update for its result.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator;

import android.content.Context;
import android.util.Log;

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
import com.nd.anroid.im.groupshare.sdk.domainModel.tenant.GSTenant;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 回退到父目录后加载
 */
public class GSSelectDirGobackGetter extends BaseCommonEntityGenerator implements IStorageFileGetter {
    /**
     * The directory being returned to; despite the field name, its own subdirectory list is what
     * getMore returns.
     */
    private CSBaseDir mParentDir = null;

    /**
     * 构造
     * @param pContext
     * @param pTenant
     * @param pDir 当前加载的目录
     */
    public GSSelectDirGobackGetter(Context pContext, ITenant pTenant, CSBaseDir pDir) {
        super(pContext, pTenant);
        mParentDir = pDir;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected ICSEntity genEntity(Context pContext, CSBaseDir pParentDir, IEntityBean pBean) {
        // As in the enter getter, this needs a GSTenant for the cast and uses the stored context
        // rather than pContext.
        return GSEntityGenerator.genEntity(mContext, pParentDir, pBean, mTenant, ((GSTenant) mTenant).getConvID(), false);
    }
    
    @Override
    public EntitiesResponse getMore(Context pContext) throws Exception {
        long startTime = System.currentTimeMillis();

        List<ICSEntity> listAll = new ArrayList<>();

        List<ICSEntity> listTemp = mParentDir.getSubDir();
        // A null list means nothing is held in memory. An empty list is returned instead, so
        // callers still get a successful response.
        if (listTemp == null) {
            return genResponse(true, listAll, EntitySourceType.Memery);
        }
        
        // Logs elapsed time at error level under the tag gshareTime. This line is reached only
        // when the list is present, because the null branch returns before it.
        Log.e("gshareTime", "consume:" + (System.currentTimeMillis() - startTime));

        return genResponse(true, listTemp, EntitySourceType.Memery);
    }

    @Override
    public StorageType getStorageType() {
        return StorageType.No;
    }

    @Override
    public CacheUpdateStrategy getCacheUpdateStrategy() {
        return CacheUpdateStrategy.No;
    }
    
   
}
