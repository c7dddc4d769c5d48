/*
 * Builds group-share entities from HTTP response beans for file requests, by overriding the base
 * file operator's entity hook and passing the conversation ID read from the tenant, which must be
 * a GSTenant.
 */
package com.nd.anroid.im.groupshare.sdk.baseService;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.file.CommonFileHttpOperator;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator.GSEntityGenerator;
import com.nd.anroid.im.groupshare.sdk.domainModel.tenant.GSTenant;
import com.nd.sdp.imapp.fix.Hack;

public class GroupFileHttpOperator extends CommonFileHttpOperator {

    public GroupFileHttpOperator(Context pContext, ITenant pTenant, String pBaseUrl) {
        super(pContext, pTenant, pBaseUrl);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Same call as the directory HTTP operator: pDir is the parent, the last flag is false, and a
     * non-GSTenant tenant fails the cast with ClassCastException.
     */
    @Override
    protected ICSEntity genEntity(CSBaseDir pDir, IEntityBean pBean) {
        String convid = ((GSTenant)mTenant).getConvID();
        return GSEntityGenerator.genEntity(mContext, pDir, pBean, mTenant, convid, false);
    }
}
