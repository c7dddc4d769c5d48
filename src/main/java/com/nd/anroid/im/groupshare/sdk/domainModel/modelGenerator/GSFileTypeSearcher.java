/*
 * Specializes the shared by-type file search for group sharing. The base searcher takes its query
 * from the FileTypeGetterInfo. This subclass supplies the group-share server address and builds
 * each result entity for the conversation given at construction, the same way the keyword searcher
 * does.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator.BaseFileTypeSearcher;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.modelGenerator.FileTypeGetterInfo;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareConfig;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 按照类型搜索文件
 */
public class  GSFileTypeSearcher extends BaseFileTypeSearcher {
	/**
	 * Empty rather than null until the constructor assigns it, and passed to every entity built
	 * from a search result.
	 */
	private String mConvID = "";

	/**
	 * 构造
	 * @param pContext
	 * @param pTenant
	 * @param pGetterInfo
	 * @param pConvID
	 */
    public GSFileTypeSearcher(Context pContext, ITenant pTenant, FileTypeGetterInfo pGetterInfo, String pConvID) {
    	super(pContext, pTenant, pGetterInfo);
    	mConvID = pConvID;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    protected ICSEntity genEntity(Context pContext, CSBaseDir pParentDir, IEntityBean pBean) {
        // A null pContext throws NullPointerException here, whereas the keyword searcher returns
        // null in that case. Otherwise the application context is what reaches the generator.
        pContext = pContext.getApplicationContext();
        return GSEntityGenerator.genEntity(pContext, pParentDir, pBean, mTenant, mConvID, false);
    }

    @Override
    protected String getBaseUrl() {
        return GroupShareConfig.getInstance().getBaseUrl();
    }
    
}
