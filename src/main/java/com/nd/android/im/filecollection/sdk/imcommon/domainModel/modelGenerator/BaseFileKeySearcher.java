/*
 * Runs a keyword search over the network and converts the hits into domain entities that have no
 * parent directory. The subclass supplies the base URL. The key, an optional update time and the
 * page size are fixed at construction.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.basicService.EntitiesResponse;
import com.nd.android.im.filecollection.sdk.basicService.IFileSearcher;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.CollectionEntityListBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao.CollectionEntityListDao;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.EntitySourceType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.android.im.filecollection.sdk.imcommon.utils.TimeUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFileKeySearcher extends BaseCommonEntityGenerator implements IFileSearcher {
	protected long mUpdateTime = 0;
	protected String mKey = "";	
	protected int mLimit = 0;
	
	public BaseFileKeySearcher(Context pContext, ITenant pTenant, String pKey, long pUpdateTime, int pLimit) {
		super(pContext, pTenant);
		mKey = pKey;
		mUpdateTime = pUpdateTime;
		mLimit = pLimit;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	protected abstract String getBaseUrl();
	
	@Override
	public EntitiesResponse search(Context pContext) throws Exception {
		// The tenant ID is read from the tenant info and falls back to 0 when that info is null.
		// The getters call getTenantID directly instead.
		CollectionEntityListDao entityListDao = new CollectionEntityListDao(mTenant.getTenantInfo() == null ? 0 : mTenant.getTenantInfo().getTenantID(), getBaseUrl());
		CollectionEntityListBean entityListbean = null;
		
		// An update time of 0 means none was given, and an empty string is passed to the search.
		// Any other value is first formatted by TimeUtils.getTimeString.
		if(mUpdateTime == 0) {
			entityListbean = entityListDao.searchByKey(mKey, "", mLimit);
		}
		else{
			entityListbean = entityListDao.searchByKey(mKey, TimeUtils.getTimeString(mUpdateTime), mLimit);
		}
		
		// Null is returned when no bean or item list comes back. Otherwise, fewer hits than mLimit
		// mark the end: for example, 3 hits with a limit of 10.
		EntitiesResponse resp = null;
		if(entityListbean != null && entityListbean.getItems() != null) {
			List<ICSEntity> items = new ArrayList<ICSEntity>();
			for(IEntityBean itemBean : entityListbean.getItems()) {
				items.add(this.genEntity(pContext, null, itemBean));
			}
			
			boolean isEnd = false;
			if(entityListbean.getItems().size() < mLimit) {
				isEnd = true;
			}
			
			resp = genResponse(isEnd, items, EntitySourceType.Network);
		}
		
		return resp;
	}

}
