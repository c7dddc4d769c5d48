/*
 * Reads one page of a directory's children from a local database service and converts each row
 * into a domain entity. The subclass picks the database service. The tenant, the parent directory
 * and the paging settings given at construction drive the query. Results are tagged as coming from
 * the database.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.basicService.CacheUpdateStrategy;
import com.nd.android.im.filecollection.sdk.basicService.EntitiesResponse;
import com.nd.android.im.filecollection.sdk.basicService.IStorageFileGetter;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.IEntityDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.CommonDbEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.EntitySourceType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDbFileGetter extends BaseCommonEntityGenerator implements IStorageFileGetter {
	protected CSBaseDir mParentDir;	
	protected BaseGetterInfo mGetterInfo = null;
	
	public BaseDbFileGetter(Context pContext, ITenant pTenant, CSBaseDir pParetnDir, BaseGetterInfo pDirGetterInfo) {
		super(pContext, pTenant);
		mGetterInfo = pDirGetterInfo;
		mParentDir = pParetnDir;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	protected abstract IEntityDbService getEntityDbService(Context pContext);

	/**
	 * The offset in mGetterInfo is read but never advanced here, so repeated calls return the same
	 * page unless the caller moves the offset between calls.
	 */
	@Override
	public EntitiesResponse getMore(Context pContext) throws Exception {
		IEntityDbService entityDbService = getEntityDbService(pContext);
		List<CommonDbEntity> entityList = entityDbService.getSubEnities(mTenant.getTenantID(), mParentDir.getID(), mGetterInfo.getSortType(), mGetterInfo.getOrderType(), mGetterInfo.getOffset(), mGetterInfo.getLimit());

		List<ICSEntity> items = new ArrayList<ICSEntity>();
		for(IEntityBean itemBean : entityList) {
			items.add(genEntity(pContext, mParentDir, itemBean));
		}
		
		// A page counts as the last when fewer rows than the limit come back. With a limit of 20,
		// 12 rows give isEnd true, but exactly 20 rows leave it false. In that case one more call
		// is needed to find out that nothing remains.
		boolean isEnd = false;
		if(items.size() < mGetterInfo.getLimit()) {
			isEnd = true;
		}
		// The parent is marked loaded only when at least one row came back, so an empty result
		// leaves the directory's flag as it was.
		if(items.size() > 0) {
			mParentDir.setLoaded(1);
		}
			
		return genResponse(isEnd, items, EntitySourceType.DB);
	}

	@Override
	public CacheUpdateStrategy getCacheUpdateStrategy() {
		return CacheUpdateStrategy.Override;
	}
}
