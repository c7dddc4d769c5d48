/*
 * Contract for an in-memory entity store keyed by entity ID: look up, add or merge, remove, empty.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.cache;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;

public interface IEntityCacheService {
	void clear();

	ICSEntity getEntity(long pEntityID);

	void addEntity(ICSEntity pEntity);

	void delEntity(ICSEntity pEntity);
}
