/*
 * Turns stored database rows into group-share domain entities for a directory operator, by
 * overriding the base operator's entity hook. The tenant is cast to GSTenant to get the
 * conversation ID, which goes with the row to GSEntityGenerator, and directory results also take
 * the row's load flag.
 */
package com.nd.anroid.im.groupshare.sdk.baseService;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.IEntityDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.CommonDbEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.dir.CommonDir;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.dir.CommonDirDbOperator;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator.GSEntityGenerator;
import com.nd.anroid.im.groupshare.sdk.domainModel.tenant.GSTenant;
import com.nd.sdp.imapp.fix.Hack;

public class GSDbDirOperator extends CommonDirDbOperator {
    public GSDbDirOperator(Context pContext, ITenant pTenant, IEntityDbService pDbService) {
        super(pContext, pTenant, pDbService);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds each entity with no parent directory (null) and the final flag false. The cast throws
     * ClassCastException if the operator was built with an ITenant that is not a GSTenant.
     */
    @Override
    protected ICSEntity genEntity(CommonDbEntity pDbEntity) {
        String convid = ((GSTenant)mTenant).getConvID();
        ICSEntity entity = GSEntityGenerator.genEntity(mContext, null,
                pDbEntity, mTenant, convid, false);

        // Only directories get the loaded flag, copied from whether the row records a successful
        // data load; anything else, null included, is returned unchanged.
        if (entity != null && entity instanceof CommonDir) {
            ((CommonDir)entity).setLoaded(pDbEntity.getLoadDataSucced());
        }
        return entity;
    }
}
