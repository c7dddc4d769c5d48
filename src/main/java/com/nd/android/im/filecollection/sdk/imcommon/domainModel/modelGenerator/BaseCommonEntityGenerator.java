/*
 * Shared base for classes that turn fetched entity beans into domain entities and wrap a page of
 * them in a response. Subclasses supply the per-bean conversion through genEntity and call
 * genResponse to package the converted list with its end flag and its source.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.basicService.EntitiesResponse;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.EntitySourceType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public abstract class BaseCommonEntityGenerator {
	protected Context mContext = null;
	protected ITenant mTenant = null;
	
	/**
	 * A null context or tenant is rejected at once. The application context is kept instead of the
	 * one passed in, so the generator never holds a shorter-lived context such as an activity.
	 */
	public BaseCommonEntityGenerator(Context pContext, ITenant pTenant) {
		super();
		if(pContext == null || pTenant == null) {
			throw new IllegalArgumentException("BaseCommonEntityGenerator Construction Argument Error");
		}
		
		this.mContext = pContext.getApplicationContext();
		this.mTenant = pTenant;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
		
	protected abstract ICSEntity genEntity(Context pContext, CSBaseDir pParentDir, IEntityBean pEntityBean);
	
	protected EntitiesResponse genResponse(boolean pEnd, List<ICSEntity> pEntities, EntitySourceType pSourceType) {
		EntitiesResponse response = new EntitiesResponse();
		response.setEnd(pEnd);
		response.setSourceType(pSourceType);
		response.setData(pEntities);		
		return response;
	}
}
