package com.nd.android.im.filecollection.sdk.basicService;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;

import java.util.List;

/**
 * 目录的数据库操作接口
 */
public interface IDirDbOperator extends IEntityDbOperator {

    /**
     * 获取全部的子文件
     *
     * @param pDirId 目录ID
     * @return 子文件列表
     */
    List<ICSEntity> getAllSubFiles(long pDirId);

    /**
     * 获取全部的目录
     *
     * @param pDirId 目录ID
     * @return 子目录列表
     */
    List<ICSEntity> getAllSubDirs(long pDirId);

    /**
     * 获取全部的子实体
     *
     * @param pDirId 目录ID
     * @return 子实体列表
     */
    List<ICSEntity> getAllSubEntities(long pDirId);

    /**
     * 获取子实体(文件/目录)
     *
     * @param pDirId  目录ID
     * @param pOffset 偏移量，0为第一个
     * @param pCount  个数
     * @return 实体列表
     */
    List<ICSEntity> getSubEntities(long pDirId, int pOffset, int pCount);

    /**
     * 删除目录子节点的所有缓存
     *
     * @param pDir 目录
     */
    void delSubEntities(ICSEntity pDir);
}
