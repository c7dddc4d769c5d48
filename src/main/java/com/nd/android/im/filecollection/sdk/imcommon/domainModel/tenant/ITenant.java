/*
 * Describes one tenant of the file collection: its business ID, the tenant info loaded for it, the
 * root directory, lookup of file entities by ID as observables, and the database and HTTP
 * operators for entities and directories. getTenantInfo and getTenantID give null or 0 until
 * initTenantInfo has loaded the info, so callers run that first. Sort changes come in through
 * onSortTypeChanged, and destory releases held data.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant;

import com.nd.android.im.filecollection.sdk.basicService.IDirDbOperator;
import com.nd.android.im.filecollection.sdk.basicService.IDirHttpOperator;
import com.nd.android.im.filecollection.sdk.basicService.IEntityDbOperator;
import com.nd.android.im.filecollection.sdk.basicService.IEntityHttpOperator;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.ITenantInfo;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFileList;

import java.util.List;

import rx.Observable;

public interface ITenant {
    /**
     * 获取业务id
     */
    long getBizID();

    /**
     * 获取tenantId
     * <p/>
     * 当tenantInfo没获取到，则ID值为0
     */
    long getTenantID();

    /**
     * 获取租户相关信息抽象
     * <p/>
     * 可能出现为空的情况，不能只依赖这个方法
     */
    ITenantInfo getTenantInfo();

    /**
     * 获取租户相关信息抽象
     */
    ITenantInfo initTenantInfo() throws Exception;

    /**
     * 根据ID获取文件实体，如果ID为0，则表示对于网盘根节点
     */
    Observable<ICSEntity> getEntityObservable(long pEntityID);

    /**
     * 根据IDS批量获取文件实体
     * <p/>
     * 如果ID为0，则获取到的Entity为根节点
     */
    Observable<List<ICSEntity>> getEntityObservable(List<Long> pEntityIDs);

    /**
     * 获取网盘根节点目录
     */
    CSBaseDir getRootDir();

    /**
     * 同级目录刷新类型发生改变
     */
    void onSortTypeChanged(String pSortType, String pOrderType);

    /**
     * 获取当前租户的静态文件服务器地址
     */
    String getCsDir();

    /**
     * Upload queue that belongs to this tenant.
     */
    IUploadFileList getUploadFileList();
    
    
    /**
     * Access to file entities and directories, with one operator for the local store and one for
     * HTTP for each kind.
     */
    IEntityDbOperator getEntityDbOperator();
    
    IEntityHttpOperator getEntityHttpOperator();
    
    IDirHttpOperator getDirHttpOperator();
    
    IDirDbOperator getDirDbOperator();

    /**
     * 释放数据Holder
     */
    void destory();
    
    void clear();
}
