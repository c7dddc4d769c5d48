/*
 * Contract for stored upload records per tenant: list them, add or replace one, delete by task ID
 * or local path.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.UploadEntity;

import java.util.List;

public interface ITransmitDbService {
	List<UploadEntity> getAllTransmitEntity(Long pTenantID);
	boolean addTransmitEntity(UploadEntity pEntity);
	boolean delTransEnitity(Long pTenantID, String pTaskID);
	boolean delByLocalPath(Long pTenantID, String pLocalPath);
}
