/*
 * Contract for tree entities per tenant: single rows by entity ID, children of a parent paged,
 * all, directories only or files only, single or batch upserts, and deletes by entity, parent or
 * tenant.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.CommonDbEntity;

import java.util.List;

public interface IEntityDbService {
	void clear();
	CommonDbEntity getEntity(long pEntityID);
	List<CommonDbEntity> getSubEnities(long pTenantID, long pParentID, String pSortType, String pOrderType, int pOffset, int pLimit);
	List<CommonDbEntity> getAllSubEntities(long pTenantID, long pParentID);
	List<CommonDbEntity> getAllSubDirs(long pTenantID, long pParentID);
	List<CommonDbEntity> getAllSubFiles(long pTenantID, long pParentID);
	boolean batchSaveOrUpdate(List<CommonDbEntity> pEntities);
	boolean saveOrUpdate(CommonDbEntity pEntity);
	int delSubEntities(long pTenantID, long pParentID);
	boolean delete(long pEntityID);
	boolean deleteByTenantID(long pTenantID);
}
