/*
 * Keeps UploadEntity records per tenant in an ORMLite table reached through CommonDatabaseHelper.
 * A record is matched for replacement by tenant_id plus local_path. addTransmitEntity looks one up
 * with getByLocalPath and, if found, reuses its id so the row is updated in place. Deletes first
 * query matching rows by task ID or local path, then remove each by id. They report true
 * regardless of how many rows went.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.dao.CommonDatabaseHelper;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.UploadEntity;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransmitDbServiceImpl implements ITransmitDbService {
	private RuntimeExceptionDao<UploadEntity, Long> mTransmitExDao = null;

	public TransmitDbServiceImpl(Context pContext, String pFilePath) throws SQLException {
		super();
		mTransmitExDao = CommonDatabaseHelper.getHelper(pContext, pFilePath).getTransmitExDao();
	}

	@Override
	public List<UploadEntity> getAllTransmitEntity(Long pTenantID) {
		List<UploadEntity> list = null;
		try {
			QueryBuilder<UploadEntity, Long> queryBuilder = mTransmitExDao.queryBuilder();
			// Filters by tenant only; an error returns null instead of an empty list.
			Where<UploadEntity, Long> where = queryBuilder.where();
			where.eq("tenant_id", pTenantID);
			list = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public boolean addTransmitEntity(UploadEntity pEntity) {
		boolean success = true;
		// Records without a positive tenant ID or a non-empty local path are refused, since the
		// local path is the key used to find an existing record.
		if (pEntity == null || pEntity.getTenantID() <= 0 || TextUtils.isEmpty(pEntity.getLocalPath())) {
			return false;
		}
		List<UploadEntity> list = getByLocalPath(pEntity.getTenantID(), pEntity.getLocalPath());
		if (list != null && list.size() > 0) {
			UploadEntity e = list.get(0);
			// With the found id set, createOrUpdate updates that row; if several rows share the
			// path, only the first is reused.
			pEntity.setId(e.getId());
			mTransmitExDao.createOrUpdate(pEntity);
		} else {
			mTransmitExDao.createOrUpdate(pEntity);
		}
		return success;
	}

	@Override
	public boolean delTransEnitity(Long pTenantID, String pTaskID) {
		List<UploadEntity> list = getByTaskID(pTenantID, pTaskID);
		if (list != null && list.size() > 0) {
			for (UploadEntity e : list) {
				// Each match is removed separately by id; a null list from a failed query simply
				// deletes nothing.
				mTransmitExDao.deleteById(e.getId());
			}
		}
		return true;
	}

	@Override
	public boolean delByLocalPath(Long pTenantID, String pLocalPath) {
		List<UploadEntity> list = getByLocalPath(pTenantID, pLocalPath);
		if (list != null && list.size() > 0) {
			for (UploadEntity e : list) {
				mTransmitExDao.deleteById(e.getId());
			}
		}
		return true;
	}

	public List<UploadEntity> getByTaskID(Long pTenantID, String pTaskID) {
		List<UploadEntity> list = null;
		try {
			Map<String, Object> arg = new HashMap<String, Object>();
			arg.put("tenant_id", pTenantID);
			arg.put("task_id", pTaskID);
			// Both tenant and task must match; an error returns null.
			list =  mTransmitExDao.queryForFieldValuesArgs(arg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<UploadEntity> getByLocalPath(Long pTenantID, String pLocalPath) {
		List<UploadEntity> list = null;
		try {
			Map<String, Object> arg = new HashMap<String, Object>();
			arg.put("tenant_id", pTenantID);
			arg.put("local_path", pLocalPath);
			list =  mTransmitExDao.queryForFieldValuesArgs(arg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


}
