/*
 * Builds the concrete group-share entity for a bean: file beans become GroupShareFile objects and
 * every other bean becomes a GroupShareDir. The getters in this package call genEntity and pass
 * the tenant, the conversation ID and whether the entity should be stored.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.basicService.IDirDbOperator;
import com.nd.android.im.filecollection.sdk.basicService.IEntityDbOperator;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.EntityBeanType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.anroid.im.groupshare.sdk.domainModel.dir.GroupShareDir;
import com.nd.anroid.im.groupshare.sdk.domainModel.file.GroupShareFile;

public class GSEntityGenerator {

	public static ICSEntity genEntity(Context pContext, CSBaseDir pParentDir, IEntityBean pBean, ITenant pTenant, String pConvID, boolean pNeedStore) {
		ICSEntity entity = null;

		// Only a dir flag equal to the value of EntityBeanType.File yields a file; any other
		// value, including unknown ones, produces a directory.
		if(pBean.getDirFlag() == EntityBeanType.File.getValue()) {  //文件
            entity = genFile(pContext, pParentDir, pBean, pTenant, pNeedStore);
		}else{
            entity = genDir(pContext, pParentDir, pBean, pTenant, pConvID, pNeedStore);
        }

        return entity;
	}

    private static ICSEntity genFile(Context pContext, CSBaseDir pParentDir, IEntityBean pBean, ITenant pTenant, boolean pNeedStore) {
        GroupShareFile entity;
        // The tenant's entity DB operator is fetched up front but is only given to the file when
        // pNeedStore is true; a null operator makes GroupShareFile.isNeedStore return false.
        IEntityDbOperator dbOperator = pTenant.getEntityDbOperator();

        if(pNeedStore) {
            entity = new GroupShareFile(pContext, pParentDir, pBean, pTenant, dbOperator);
        } else {
            entity = new GroupShareFile(pContext, pParentDir, pBean, pTenant, null);
        }

        return entity;
    }

    private static ICSEntity genDir(Context pContext , CSBaseDir pParentDir, IEntityBean pBean, ITenant pTenant, String pConvId, boolean pNeedStore) {
        GroupShareDir entity;
        // Directories are built with the tenant's directory DB operator and carry the conversation
        // ID that their uploads record.
        IDirDbOperator dirDbOperator = pTenant.getDirDbOperator();
        if(pNeedStore) {
            entity = new GroupShareDir(pContext, pParentDir, dirDbOperator, pBean, pTenant, pConvId);
        } else {
            entity = new GroupShareDir(pContext, pParentDir, dirDbOperator, pBean, pTenant, pConvId);
        }

        return entity;
    }
}
