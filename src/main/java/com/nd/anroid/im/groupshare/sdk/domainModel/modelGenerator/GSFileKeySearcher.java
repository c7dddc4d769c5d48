/*
 * Specializes the shared keyword file search for group sharing. The base searcher receives the
 * key, update time and limit. This subclass supplies the group-share server address and turns each
 * result bean into a domain entity tied to one conversation, whose ID is stored at construction
 * and passed on for every entity built.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator.BaseFileKeySearcher;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareConfig;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 文件搜索输出
 */
public class GSFileKeySearcher extends BaseFileKeySearcher {
	/**
	 * Empty rather than null until the constructor assigns it, and handed unchanged to every
	 * generated entity.
	 */
	protected String mConvID = "";

	/**
	 * 初始化
	 * @param pContext
	 * @param pTenantModel
	 * @param pConvID
	 * @param pKey
	 * @param pUpdateTime
	 * @param pLimit
	 */
    public GSFileKeySearcher(Context pContext, ITenant pTenantModel, String pConvID, String pKey, long pUpdateTime, int pLimit) {
    	super(pContext, pTenantModel, pKey, pUpdateTime, pLimit);
    	mConvID = pConvID;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    protected String getBaseUrl() {
    	return GroupShareConfig.getInstance().getBaseUrl();
    }
    
    @Override
    protected ICSEntity genEntity(Context pContext, CSBaseDir pParentDir, IEntityBean pBean) {
        // A null context yields a null entity instead of a NullPointerException on the next line.
        if (pContext == null) {
            return null;
        }
        // The application context replaces the caller's, so the generator is given the
        // application-wide context rather than, for example, an activity.
        pContext = pContext.getApplicationContext();
        return GSEntityGenerator.genEntity(pContext, pParentDir, pBean, mTenant, mConvID, false);
    }
}
