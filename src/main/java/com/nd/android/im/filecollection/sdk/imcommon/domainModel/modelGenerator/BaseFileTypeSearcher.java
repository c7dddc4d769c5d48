/*
 * Searches for entities of one file type over the network, one page at a time, and converts them
 * into domain entities that have no parent directory. File type, offset, limit, sort and order all
 * come from the FileTypeGetterInfo given at construction. The subclass provides the base URL.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.basicService.EntitiesResponse;
import com.nd.android.im.filecollection.sdk.basicService.IFileSearcher;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.CollectionEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.CollectionEntityListBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao.CollectionEntityListDao;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.EntitySourceType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFileTypeSearcher extends BaseCommonEntityGenerator implements IFileSearcher {
	protected FileTypeGetterInfo mGetterInfo = null;
	
	public BaseFileTypeSearcher(Context pContext, ITenant pTenant, FileTypeGetterInfo pGetterInfo) {
		super(pContext, pTenant);	
		mGetterInfo = pGetterInfo;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	protected abstract String getBaseUrl();
	
	@Override
	public EntitiesResponse search(Context pContext) throws Exception {
		// A null context returns null before any request is made. That is the same result as a
		// missing reply, so callers cannot tell the two apart from the return value.
		if(pContext == null) {
			return null;
		}
		
		CollectionEntityListDao entityListDao = new CollectionEntityListDao(mTenant.getTenantID(), getBaseUrl());
		CollectionEntityListBean entityListBean = entityListDao.searchByFileType(mGetterInfo.getFileType(), mGetterInfo.getOffset(), mGetterInfo.getLimit(), mGetterInfo.getSortType(), mGetterInfo.getOrderType());
		
		EntitiesResponse response = null;
		if(entityListBean != null && entityListBean.getItems() != null) {
			List<ICSEntity> items = new ArrayList<ICSEntity>();
			for(CollectionEntityBean itemBean : entityListBean.getItems()) {
				items.add(this.genEntity(pContext, null, itemBean));
			}
			
			// With a limit of 20, a page of 19 items is reported as the last. The offset is not
			// advanced here, so paging forward is left to the caller.
			boolean isEnd = false;
			if(entityListBean.getItems().size() < mGetterInfo.getLimit()) {
				isEnd = true;
			}
			
			response = genResponse(isEnd, items, EntitySourceType.Network);
		}
		
		return response;
	}

}
