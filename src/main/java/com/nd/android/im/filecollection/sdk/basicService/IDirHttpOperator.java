package com.nd.android.im.filecollection.sdk.basicService;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 目录的HTTP操作接口
 */
public interface IDirHttpOperator extends IEntityHttpOperator {

    /**
     * 在目录中新增文件
     *
     * @param pParentDir 父目录
     * @param pDentryID  网盘的文件ID
     * @param pFileName  文件名
     * @param pSecret    是否带密钥
     * @param pOverride  是否覆盖重名文件， 0：不覆盖，1：覆盖
     * @return 返回收藏项
     */
    ICSEntity addFile(CSBaseDir pParentDir, String pDentryID, String pFileName, int pSecret, int pOverride) throws DaoException;

    /**
     * 新增一个目录
     */
    ICSEntity addDir(CSBaseDir pParentDir, String pDirName) throws DaoException;

    /**
     * 移动文件到本目录
     *
     * @param pSourceDir 源目录
     * @param pTargetDir 目标目录
     * @param pFiles     移动中的文件
     * @return 移动成功的对象
     * @throws DaoException 抛出的异常
     */
    List<ICSEntity> moveTo(CSBaseDir pSourceDir, CSBaseDir pTargetDir, List<ICSEntity> pFiles) throws DaoException;

    /**
     * 删除文件
     *
     * @param pFiles 文件列表
     * @throws DaoException 抛出的异常
     */
    List<ICSEntity> delete(List<ICSEntity> pFiles, CSBaseDir pParentDir) throws DaoException;


    /**
     * add file
     */
    IEntityBean addFile(long pDirId, String pDentryID, String pFileName, String pFilekey, int pSecret, int pOverride) throws DaoException;

    /**
     * add folder
     */
    IEntityBean addDir(long pParentId, String pName) throws DaoException;
}
