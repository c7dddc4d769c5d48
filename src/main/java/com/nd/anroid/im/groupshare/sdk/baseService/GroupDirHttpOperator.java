/*
 * Builds group-share entities from HTTP response beans for directory requests, by overriding the
 * base HTTP operator's entity hook and passing the conversation ID read from the tenant, which
 * must be a GSTenant.
 */
package com.nd.anroid.im.groupshare.sdk.baseService;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.dir.CommonDirHttpOperator;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator.GSEntityGenerator;
import com.nd.anroid.im.groupshare.sdk.domainModel.tenant.GSTenant;
import com.nd.sdp.imapp.fix.Hack;

public class GroupDirHttpOperator extends CommonDirHttpOperator {

    public GroupDirHttpOperator(Context pContext, ITenant pTenant, String pBaseUrl) {
        super(pContext, pTenant, pBaseUrl);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Unlike the database operator, the parent directory pDir is passed through, no loaded flag is
     * set, and the generator's result is returned with no null check.
     */
    @Override
    protected ICSEntity genEntity(CSBaseDir pDir, IEntityBean pBean) {
        String convid = ((GSTenant)mTenant).getConvID();
        return GSEntityGenerator.genEntity(mContext, pDir,
                pBean, mTenant, convid, false);
    }
}
