/*
 * Fetches one page of a directory's children over the network and converts each item into a domain
 * entity. The DAO is built from the tenant ID and the base URL given at construction. Parent ID,
 * offset, limit, sort and order come from the DirGetterInfo. The storage type passed in is
 * returned unchanged by getStorageType.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.basicService.CacheUpdateStrategy;
import com.nd.android.im.filecollection.sdk.basicService.EntitiesResponse;
import com.nd.android.im.filecollection.sdk.basicService.IStorageFileGetter;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.CollectionEntityListBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao.CollectionEntityListDao;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.EntitySourceType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.StorageType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFileGetter extends BaseCommonEntityGenerator implements IStorageFileGetter {
	protected CSBaseDir mParentDir = null;	
	protected StorageType mStorageType = StorageType.Append;
	protected String mBaseUrl = "";
	protected DirGetterInfo mGetterInfo = null;
	
	public BaseFileGetter(Context pContext, ITenant pTenant, CSBaseDir pParetnDir, String pBaseUrl, DirGetterInfo pDirGetterInfo, StorageType pStorageType) {
		super(pContext, pTenant);
		mBaseUrl = pBaseUrl;
		mGetterInfo = pDirGetterInfo;
		mStorageType = pStorageType;
		mParentDir = pParetnDir;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns null, not an empty response, when the DAO yields no bean or no item list, so callers
	 * must check for null.
	 */
	@Override
	public EntitiesResponse getMore(Context pContext) throws Exception {
		Context gContext = pContext.getApplicationContext();		

		CollectionEntityListDao entityListDao = new CollectionEntityListDao(mTenant.getTenantID(), mBaseUrl);
		// The query uses the parent ID in mGetterInfo, while the new entities are attached to
		// mParentDir. Both are supplied separately by the constructor's caller, and nothing here
		// ties them together.
		CollectionEntityListBean entityListBean = entityListDao.getEntities(mGetterInfo.getParentID(), mGetterInfo.getOffset(), mGetterInfo.getLimit(), mGetterInfo.getSortType(), mGetterInfo.getOrderType());
		
		EntitiesResponse result = null;
		if(entityListBean != null && entityListBean.getItems() != null) {
			List<ICSEntity> items = new ArrayList<ICSEntity>();
			for(IEntityBean itemBean : entityListBean.getItems()) {
				items.add(genEntity(gContext, mParentDir, itemBean));
			}
			
			// Same end rule as the database getter: 5 items against a limit of 20 marks the last
			// page.
			boolean isEnd = false;
			if(entityListBean.getItems().size() < mGetterInfo.getLimit()) {
				isEnd = true;
			}
			
			// Unlike the database getter, the parent is marked loaded even for an empty page, as
			// long as an item list came back.
			mParentDir.setLoaded(1);			
			result = genResponse(isEnd, items, EntitySourceType.Network);
		}
		
		return result;
	}
	
	@Override
	public StorageType getStorageType() {
		return mStorageType;
	}

	@Override
	public CacheUpdateStrategy getCacheUpdateStrategy() {
		return CacheUpdateStrategy.Override;
	}
}
