/*
 * Contract for tenant records keyed by business ID: fetch, insert or update, delete.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.TenantInfoEntity;

public interface ITenantDbService {
	TenantInfoEntity get(long pBizID);
	void saveOrUpdate(TenantInfoEntity pEntity);
	boolean delete(long pBizID);
}
