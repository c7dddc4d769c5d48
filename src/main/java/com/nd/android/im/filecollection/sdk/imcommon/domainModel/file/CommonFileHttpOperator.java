/*
 * Carries out rename, pin and detail lookups for collection entities over HTTP, scoping every
 * request to one tenant and base URL fixed at construction. Each operation builds a fresh
 * CollectionEntityDao from the tenant ID and base URL and passes the entity ID on, and any
 * DaoException from the DAO propagates to the caller. getDetail fetches a bean and hands it to the
 * abstract genEntity, so subclasses decide which concrete entity wraps the result.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.file;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.im.filecollection.sdk.basicService.IEntityHttpOperator;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.CollectionEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao.CollectionEntityDao;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 通用的http操作
 * 
 *
 */
public abstract class CommonFileHttpOperator implements IEntityHttpOperator {
    protected ITenant mTenant = null;
    protected String mBaseUrl = "";
    protected Context mContext = null;

    public CommonFileHttpOperator(Context pContext, ITenant pTenant,
        String pBaseUrl) {
        // All three arguments are required; a null context or tenant, or a null or empty base URL,
        // throws IllegalArgumentException before any field is set.
        if ((pContext == null) || (pTenant == null)
            || TextUtils.isEmpty(pBaseUrl)) {
            throw new IllegalArgumentException("CommonFileHttpOperator Argument Error");
        }
        this.mContext = pContext;
        this.mTenant = pTenant;
        this.mBaseUrl = pBaseUrl;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void rename(ICSEntity pEntity, String pNewName) throws DaoException {
        // No DAO is kept between calls; only the entity's ID is taken from pEntity and sent with
        // the new name.
        CollectionEntityDao dao = new CollectionEntityDao(this.mTenant
            .getTenantID(), this.mBaseUrl);
        dao.rename(pEntity.getID(), pNewName);
    }

    @Override
    public void stick(ICSEntity pEntity, boolean pIsTop) throws DaoException {
        CollectionEntityDao dao = new CollectionEntityDao(this.mTenant
            .getTenantID(), this.mBaseUrl);
        dao.stick(pEntity.getID(), pIsTop);
    }

    @Override
    public ICSEntity getDetail(CSBaseDir pParentDir, long pEntityID)
        throws DaoException {
        CollectionEntityDao dao = new CollectionEntityDao(this.mTenant
            .getTenantID(), this.mBaseUrl);
        CollectionEntityBean bean = dao.getDetail(pEntityID);
        // The parent directory is not sent to the server; it is only passed to genEntity so the
        // built entity can be linked to it.
        ICSEntity entity = genEntity(pParentDir, bean);

        return entity;
    }

    protected abstract ICSEntity genEntity(CSBaseDir pParentDir,
        IEntityBean pEntityBean);
}
