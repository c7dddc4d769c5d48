/*
 * Declares the HTTP-backed entity operations: rename, stick with a top flag, move, delete, add
 * file, create directory, keyword search and paged listing. Any of them may throw DaoException.
 * Operations that change data report a boolean. search and getList return entity lists paged by
 * offset and limit.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public interface IEntityHttpService {

    public boolean rename(ICSEntity pEntity, String pName) throws DaoException;

    public boolean stick(ICSEntity pEntity, boolean pTop) throws DaoException;

    public boolean moveTo(ICSDir pSourceDir, ICSDir pTargetDir, List<ICSEntity> pEntities) throws DaoException;

    public boolean delete(ICSDir pSourceDir, List<ICSEntity> pEntities) throws DaoException;

    public boolean addFile(ICSEntity pFile, ICSDir pTargetDir, boolean pEncrypt) throws DaoException;

    public boolean createDir(ICSDir pTargetDir, String pDirName) throws DaoException;

    public List<ICSEntity> search(String pKey, int pOffset, int pLimit) throws DaoException;

    /**
     * pOrder and pSort arrive as plain strings, and this interface places no limits on their
     * values.
     */
    public List<ICSEntity> getList(ICSDir pDir, String pFileType, int pOffset, int pLimit, String pOrder, String pSort)
            throws DaoException;
}
