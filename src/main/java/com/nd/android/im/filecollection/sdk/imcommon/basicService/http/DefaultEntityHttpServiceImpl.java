/*
 * Holds a tenant ID and a base URL given at construction, and serves rename and stick by building
 * a new CollectionEntityDao from those two values on each call and passing it the entity's ID. The
 * DAO's boolean result and any DaoException pass straight back to the caller. No DAO or connection
 * state is kept between calls, so calls do not depend on order.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao.CollectionEntityDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class DefaultEntityHttpServiceImpl implements IEntityHttpService {

    /**
     * The constructor sets these two values and nothing in this class changes them later, so every
     * DAO this instance creates gets the same tenant and base URL.
     */
    protected long mTenantID = 0;
    protected String mBaseUrl = "";

    public DefaultEntityHttpServiceImpl(long pTenantID, String pBaseUrl) {
        mTenantID = pTenantID;
        mBaseUrl = pBaseUrl;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean rename(ICSEntity pEntity, String pName) throws DaoException {

        // A fresh DAO per call means no DAO state carries over between operations. pEntity must
        // not be null, because getID is called on it directly.
        CollectionEntityDao dao = new CollectionEntityDao(mTenantID, mBaseUrl);
        return dao.rename(pEntity.getID(), pName);
    }

    @Override
    public boolean stick(ICSEntity pEntity, boolean pTop) throws DaoException {

        // pTop is forwarded as is together with the entity's ID, and the result is whatever the
        // DAO reports.
        CollectionEntityDao dao = new CollectionEntityDao(mTenantID, mBaseUrl);
        return dao.stick(pEntity.getID(), pTop);
    }

    @Override
    public boolean moveTo(ICSDir pSourceDir, ICSDir pTargetDir, List<ICSEntity> pEntities) throws DaoException {
        return false;
    }

    @Override
    public boolean delete(ICSDir pSourceDir, List<ICSEntity> pEntities) throws DaoException {
        return false;
    }

    @Override
    public boolean addFile(ICSEntity pFile, ICSDir pTargetDir, boolean pEncrypt) throws DaoException {
        return false;
    }

    @Override
    public boolean createDir(ICSDir pTargetDir, String pDirName) throws DaoException {
        return false;
    }

    @Override
    public List<ICSEntity> search(String pKey, int pOffset, int pLimit) throws DaoException {
        return null;
    }

    @Override
    public List<ICSEntity> getList(ICSDir pDir, String pFileType, int pOffset, int pLimit, String pOrder, String pSort)
            throws DaoException {
        return null;
    }
}
