package com.nd.android.im.filecollection.sdk.basicService;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;

import java.util.List;

/**
 * 实体的数据库操作接口
 */
public interface IEntityDbOperator {

    /**
     * 保存实体到数据库，若主键相同，则替换
     */
    boolean saveOrUpdate(ICSEntity pEntity);

    /**
     * 批量性保存实体到数据库，若存在相同主键，则替换
     */
    boolean saveOrUpdateBatch(List<ICSEntity> pEntities);

    /**
     * 根据给定的实体唯一标识性的主键从数据库获取实体
     *
     * @param pKey 实体的主键
     */
    ICSEntity getEntity(long pKey);

    /**
     * 删除数据库中的实体
     */
    boolean delete(ICSEntity pEntity);

    /**
     * 清空数据库中的内容
     */
    boolean clear();
}
