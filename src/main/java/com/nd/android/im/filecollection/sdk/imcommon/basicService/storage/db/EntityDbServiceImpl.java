/*
 * Persists CommonDbEntity rows through an ORMLite RuntimeExceptionDao taken from
 * CommonDatabaseHelper for the given context and file path. Rows are found by entity_id, or
 * grouped by tenant_id plus parent_id and optionally narrowed by is_dir. Builder-based queries and
 * deletes catch exceptions and return null, zero or false. The field-value queries and
 * saveOrUpdate let the DAO's runtime exceptions through.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db;

import android.content.Context;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.dao.CommonDatabaseHelper;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.CommonDbEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.EntityBeanType;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityDbServiceImpl implements IEntityDbService {
	private RuntimeExceptionDao<CommonDbEntity, Long> mEntityExDao = null;
	private CommonDatabaseHelper mDatabaseHelper = null;

	public EntityDbServiceImpl(Context pContext, String pFilePath) throws SQLException {
		super();
		mDatabaseHelper = CommonDatabaseHelper.getHelper(pContext, pFilePath);
		mEntityExDao = mDatabaseHelper.getEntityExDao();
	}

	@Override
	public void clear() {
	}

	@Override
	public CommonDbEntity getEntity(long pEntityID) {
		CommonDbEntity result = null;
		try {
			QueryBuilder<CommonDbEntity, Long> queryBuilder = mEntityExDao.queryBuilder();
			Where<CommonDbEntity, Long> rqw = queryBuilder.where();
			// If several rows share this entity_id only the first returned is used; no match or a
			// query error gives null.
			rqw.eq("entity_id", pEntityID);
			List<CommonDbEntity> entities = queryBuilder.query();
			if (entities.size() > 0) {
				result = entities.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public List<CommonDbEntity> getSubEnities(long pTenantID, long pParentID, String pSortType, String pOrderType, int pOffset,
			int pLimit) {
		List<CommonDbEntity> entitys = null;
		try {
			// Paging happens in SQL: with offset 20 and limit 10 at most 10 matches come back
			// after 20 are skipped. and() below requires both tenant and parent to match, and an
			// error yields null rather than an empty list.
			QueryBuilder<CommonDbEntity, Long> queryBuilder = mEntityExDao.queryBuilder().offset((long) pOffset).limit((long) pLimit);
			Where<CommonDbEntity, Long> rqw = queryBuilder.where();
			rqw.eq("tenant_id", pTenantID);
			rqw.and();
			rqw.eq("parent_id", pParentID);
			entitys = queryBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entitys;
	}

	@Override
	public List<CommonDbEntity> getAllSubEntities(long pTenantID, long pParentID) {
		Map<String, Object> arg = new HashMap<String, Object>();
		arg.put("tenant_id", pTenantID);
		arg.put("parent_id", pParentID);
		// queryForFieldValuesArgs ANDs an equality test per map entry; a SQL failure surfaces here
		// as a RuntimeException from the DAO.
		return mEntityExDao.queryForFieldValuesArgs(arg);
	}

	@Override
	public List<CommonDbEntity> getAllSubDirs(long pTenantID, long pParentID) {
		Map<String, Object> arg = new HashMap<String, Object>();
		arg.put("tenant_id", pTenantID);
		arg.put("parent_id", pParentID);
		// Only rows whose is_dir equals the stored value of EntityBeanType.Dir match;
		// getAllSubFiles does the same with File.
		arg.put("is_dir", EntityBeanType.Dir.getValue());
		return mEntityExDao.queryForFieldValuesArgs(arg);
	}

	@Override
	public List<CommonDbEntity> getAllSubFiles(long pTenantID, long pParentID) {
		Map<String, Object> arg = new HashMap<String, Object>();
		arg.put("tenant_id", pTenantID);
		arg.put("parent_id", pParentID);
		arg.put("is_dir", EntityBeanType.File.getValue());
		return mEntityExDao.queryForFieldValuesArgs(arg);
	}

	@Override
	public boolean saveOrUpdate(CommonDbEntity pEntity) {
		// createOrUpdate inserts when the row's id is absent and updates otherwise; true is
		// returned unless the DAO throws.
		mEntityExDao.createOrUpdate(pEntity);
		return true;
	}

	@Override
	public int delSubEntities(long pTenantID, long pParentID) {
		int result = 0;
		try {
			//Delete multiple items at once
			DeleteBuilder<CommonDbEntity, Long> deleteBuilder = mEntityExDao.deleteBuilder();
			// Returns the number of deleted rows; an error also returns 0, which looks the same as
			// nothing deleted.
			Where<CommonDbEntity, Long> where = deleteBuilder.where();
			where.eq("parent_id", pParentID).and().eq("tenant_id", pTenantID);
			result = deleteBuilder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean batchSaveOrUpdate(List<CommonDbEntity> pEntities) {
		AndroidDatabaseConnection adc;
		boolean result = true;
		if (pEntities == null || pEntities.size() <=0) {
			return false;
		}
		adc = new AndroidDatabaseConnection(mDatabaseHelper.getWritableDatabase(), true);
		// With auto-commit off, each createOrUpdate below joins the savepoint instead of
		// committing on its own.
		mEntityExDao.setAutoCommit(adc, false);
		Savepoint sp = null;
		try {
			sp = adc.setSavePoint("batch_save");
			for (CommonDbEntity e : pEntities) {
				mEntityExDao.createOrUpdate(e);
			}
			// Commits only after every row is written; any exception rolls back to the savepoint
			// and makes the method return false.
			adc.commit(sp);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				adc.rollback(sp);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			result = false;
		}
		return result;
	}

	@Override
	public boolean delete(long pEntityID) {
		boolean result = false;
		// Non-positive IDs are refused without a query; true means the delete ran, even when no
		// row matched, because the count is discarded.
		if (pEntityID <= 0) {
			return result;
		}
		try {
			DeleteBuilder<CommonDbEntity, Long> deleteBuilder = mEntityExDao.deleteBuilder();
			Where<CommonDbEntity, Long> where = deleteBuilder.where();
			where.eq("entity_id", pEntityID);
			deleteBuilder.delete();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean deleteByTenantID(long pTenantID) {
		boolean result = false;
		// As in delete, true only means no exception occurred, not that the tenant had rows.
		if (pTenantID <= 0) {
			return result;
		}
		try {
			DeleteBuilder<CommonDbEntity, Long> deleteBuilder = mEntityExDao.deleteBuilder();
			Where<CommonDbEntity, Long> where = deleteBuilder.where();
			where.eq("tenant_id", pTenantID);
			deleteBuilder.delete();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
