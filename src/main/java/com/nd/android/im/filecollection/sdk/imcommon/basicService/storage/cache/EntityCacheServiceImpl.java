/*
 * Keeps entities in an in-memory list matched by getID, where addEntity merges into an entry with
 * the same ID instead of adding a duplicate.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.cache;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EntityCacheServiceImpl implements IEntityCacheService {
	static public String TAG = EntityCacheServiceImpl.class.getSimpleName();
	private List<ICSEntity> mTenantEntities = null;

	public EntityCacheServiceImpl() {
		mTenantEntities = new ArrayList<ICSEntity>();
	}

	@Override
	public ICSEntity getEntity(long pEntityID) {
		ICSEntity result = null;
		for (ICSEntity e : mTenantEntities) {
			if (e.getID() == pEntityID) {
				result = e;
				break;
			}
		}
		return result;
	}

	@Override
	public void addEntity(ICSEntity pEntity) {
		if (pEntity == null) {
			return;
		}
		// A stored entity with the same ID keeps its object; only its bean data is replaced by the
		// incoming entity's.
		ICSEntity entity = getEntity(pEntity.getID());
		if (entity != null) {
			entity.setBeanData(pEntity.getBeanData());
		} else {
			mTenantEntities.add(pEntity);
		}
	}

	@Override
	public void delEntity(ICSEntity pEntity) {
		Iterator<ICSEntity> it = mTenantEntities.iterator();
		while (it.hasNext()) {
			ICSEntity e = it.next();
			// Matches by ID, not by reference, so a different object with the same ID removes the
			// stored one.
			if (e.getID() == pEntity.getID()) {
				it.remove();
			}
		}
	}

	@Override
	public void clear() {
		mTenantEntities.clear();
	}
}
