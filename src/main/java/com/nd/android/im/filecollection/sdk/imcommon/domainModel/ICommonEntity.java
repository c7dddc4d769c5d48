package com.nd.android.im.filecollection.sdk.imcommon.domainModel;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;

/**
 * 文件或目录实体公共接口
 */
public interface ICommonEntity
{
    /**
     * 获取所属租户实体
     */
    ITenant getTenant();

    /**
     * 获取租户ID
     */
    long getTenantID();

    /**
     * 获取底层Bean对象
     */
    IEntityBean getBean();

    /**
     * 获取加载标志
     */
    int getLoadFlag();
}
