/*
 * Loads only the subdirectories of one directory from the server, for the case where the selection
 * steps into that directory. getMore pages through the directory's entries, keeps those flagged as
 * directories and wraps them as entities under that same directory. It then marks the directory as
 * loaded and returns the list as a network-sourced response. The getter also reports Append
 * storage and an Update cache strategy for the caller to apply.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.basicService.CacheUpdateStrategy;
import com.nd.android.im.filecollection.sdk.basicService.EntitiesResponse;
import com.nd.android.im.filecollection.sdk.basicService.IStorageFileGetter;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.CollectionEntityListBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao.CollectionEntityListDao;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.EntityBeanType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.EntitySourceType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.StorageType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator.BaseCommonEntityGenerator;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareConfig;
import com.nd.anroid.im.groupshare.sdk.domainModel.tenant.GSTenant;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 切入某个目录后加载子目录
 */
public class GSSelectDirEnterGetter  extends BaseCommonEntityGenerator implements IStorageFileGetter {
    /**
     * The directory whose children are fetched: its ID drives every request, and it becomes the
     * parent of every entity built.
     */
    private CSBaseDir mParentDir = null;
    /**
     * Page size for each server request; a page shorter than this ends the paging loop.
     */
    private static int PageSize = 200;

    /**
     * 构造
     * @param pContext
     * @param pTenant
     * @param pDir 父目录
     */
    public GSSelectDirEnterGetter(Context pContext, ITenant pTenant, CSBaseDir pDir) {
        super(pContext, pTenant);
        mParentDir = pDir;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    protected ICSEntity genEntity(Context pContext, CSBaseDir pParentDir, IEntityBean pBean) {
        // The tenant is cast to GSTenant to obtain the conversation ID, so this getter needs a
        // group-share tenant or a ClassCastException follows. The stored mContext is used and
        // pContext is ignored.
        return GSEntityGenerator.genEntity(mContext, pParentDir, pBean, mTenant, ((GSTenant) mTenant).getConvID(), false);
    }
    
    @Override
    public EntitiesResponse getMore(Context pContext) throws Exception {
        List<ICSEntity> listAll = new ArrayList<>();
        // Paging stops on a missing or empty page, or on a short page. Example: with 450 entries,
        // requests go to offsets 0, 200 and 400; the third returns 50, which is below 200, so the
        // loop ends.
        for (int offSet = 0; true; ) {
            // A new DAO is built for every page from the tenant ID and the group-share base URL.
            CollectionEntityListDao dao = new CollectionEntityListDao(mTenant.getTenantID(), GroupShareConfig.getInstance().getBaseUrl());

            CollectionEntityListBean listBean
                    = dao.getEntities(mParentDir.getID(), offSet, PageSize, mTenant.getTenantInfo().getSortType(), mTenant.getTenantInfo().getOrderType());
            if (listBean == null || listBean.getItems() == null || listBean.getItems().size() <= 0) {
                break;
            }
            for (IEntityBean bean : listBean.getItems()) {
                // Files are dropped and only directory entries are kept.
                if (bean.getDirFlag() == EntityBeanType.Dir.getValue()) {
                    listAll.add(genEntity(mContext, mParentDir, bean));
                }
            }
            // The offset advances by the full page length, files included, so the next request
            // starts after every entry already seen.
            offSet += listBean.getItems().size();

            if (listBean.getItems().size() < PageSize) {
                break;
            }
        }
        // The loaded flag is set only after every page has been read; an exception from the DAO
        // leaves getMore before this line and the flag stays unchanged.
        mParentDir.setLoaded(1);

        return genResponse(true, listAll, EntitySourceType.Network);
    }

    @Override
    public StorageType getStorageType() {
        return StorageType.Append;
    }

    @Override
    public CacheUpdateStrategy getCacheUpdateStrategy() {
        return CacheUpdateStrategy.Update;
    }
    
   
}
