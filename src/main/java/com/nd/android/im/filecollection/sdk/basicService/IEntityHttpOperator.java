package com.nd.android.im.filecollection.sdk.basicService;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 实体的HTTP操作接口
 */
public interface IEntityHttpOperator {

    /**
     * 获取具体的实体信息
     *
     * @param pKey 实体的主键
     */
    ICSEntity getDetail(CSBaseDir pDirId, long pKey) throws DaoException;

    /**
     * 重命名
     *
     * @param pEntity  实体
     * @param pNewName 新名称
     * @throws DaoException 抛出的异常
     */
    void rename(ICSEntity pEntity, String pNewName) throws DaoException;

    /**
     * 置顶/取消置顶
     *
     * @param pEntity 实体
     * @param pSwitch true置顶/false取消置顶
     * @throws DaoException 抛出的异常
     */
    void stick(ICSEntity pEntity, boolean pSwitch) throws DaoException;
}
