/*
 * Stores TenantInfoEntity rows through an ORMLite DAO from CommonDatabaseHelper, using biz_id as
 * the lookup key alongside the row's id. saveOrUpdate calls get first, so a tenant whose business
 * ID is already stored reuses that row instead of gaining a second one.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.dao.CommonDatabaseHelper;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.TenantInfoEntity;

import java.sql.SQLException;
import java.util.List;

public class TenantDbServiceImpl implements ITenantDbService {
	private RuntimeExceptionDao<TenantInfoEntity, Long> mTenantDao = null;

	public TenantDbServiceImpl(Context pContext, String pFilePath) throws SQLException {
		super();
		mTenantDao = CommonDatabaseHelper.getHelper(pContext, pFilePath).getTenantExDao();
	}

	@Override
	public TenantInfoEntity get(long pBizID) {
		TenantInfoEntity result = null;
		try {
			QueryBuilder<TenantInfoEntity, Long> queryBuilder = mTenantDao.queryBuilder();
			// Only the first row with this biz_id is returned; no match or a query error gives
			// null.
			Where<TenantInfoEntity, Long> where = queryBuilder.where();
			where.eq("biz_id", pBizID);
			List<TenantInfoEntity> entityList = queryBuilder.query();
			if (entityList.size() > 0) {
				result = entityList.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void saveOrUpdate(TenantInfoEntity pEntity) {
		TenantInfoEntity e = get(pEntity.getBizID());
		if (e == null) {
			mTenantDao.create(pEntity);
		} else {
			// Copying the stored id onto the incoming entity makes createOrUpdate update that row
			// rather than insert another.
			pEntity.setId(e.getId());
			mTenantDao.createOrUpdate(pEntity);
		}
	}

	@Override
	public boolean delete(long pBizID) {
		boolean success = true;
		try {
			DeleteBuilder<TenantInfoEntity, Long> deleteBuilder = mTenantDao.deleteBuilder();
			deleteBuilder.where().eq("biz_id", pBizID);
			// success stays true when no row matches; only an exception makes it false.
			deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

}
