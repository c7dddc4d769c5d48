/*
 * Represents the file storage of one group conversation, extending the generic tenant with a
 * conversation ID and a group type. It creates its helpers on first request and then reuses them:
 * an upload list, one database operator that serves both the directory and entity roles, and HTTP
 * operators aimed at the group-share base URL. It also builds the root directory and entities for
 * this conversation and picks a service name from the group type. Finally, it wraps the current
 * user's role lookup as an Observable.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.tenant;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.filecollection.sdk.basicService.IDirDbOperator;
import com.nd.android.im.filecollection.sdk.basicService.IDirHttpOperator;
import com.nd.android.im.filecollection.sdk.basicService.IEntityDbOperator;
import com.nd.android.im.filecollection.sdk.basicService.IEntityHttpOperator;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.CollectionEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.IEntityDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.ITenantDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.ITransmitDbService;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.Tenant;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFileList;
import com.nd.anroid.im.groupshare.component.dataprovider.GSDataRequester;
import com.nd.anroid.im.groupshare.sdk.baseService.GSDbDirOperator;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupDirHttpOperator;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupFileHttpOperator;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareConfig;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareServiceFactory;
import com.nd.anroid.im.groupshare.sdk.domainModel.dir.GroupShareDir;
import com.nd.anroid.im.groupshare.sdk.domainModel.enumConst.GroupType;
import com.nd.anroid.im.groupshare.sdk.domainModel.modelGenerator.GSEntityGenerator;
import com.nd.anroid.im.groupshare.sdk.domainModel.uploadlist.GSUploadFileList;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Observable;
import rx.Subscriber;

/**
 * 群文件夹租户对象
 */
public class GSTenant extends Tenant {
	/**
	 * Passed to the root directory and to every entity built here. The select-directory getters
	 * also read it through getConvID after casting their tenant.
	 */
	private String mConvID = "";
	/**
	 * Stored as a raw integer and mapped to a GroupType on every getGroupType call.
	 */
	private int mGroupType = 0;

	/**
	 * A single instance backs both getDirDbOperator and getEntityDbOperator, so directory and
	 * entity database work go through the same object.
	 */
	private IDirDbOperator mEntityDbOperator = null;
	
    public GSTenant(Context pContext, ITenantDbService pTenantDbService, ITransmitDbService pUploadInfoService, IEntityDbService pDbService, long pBizID, String pConvID, int pGroupType) {
        super(pContext, pTenantDbService, pUploadInfoService, pDbService, pBizID);
        mConvID = pConvID;
        mGroupType = pGroupType;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public IUploadFileList getUploadFileList() {
        // Built on the first request and reused on later calls.
        if (mUploadFileList == null) {
        	mUploadFileList = new GSUploadFileList(mContext, this, mUploadInfoService);
        }
        return mUploadFileList;
    }

	@Override
	public IDirDbOperator getDirDbOperator() {
		return getDbOperator();				
	}

	@Override
	public IEntityDbOperator getEntityDbOperator() {
		return getDbOperator();
	}

	/**
	 * 获取本地数据库
	 * @return
	 */
	private IDirDbOperator getDbOperator() {
		if (mEntityDbOperator == null) {
			// The entity database service comes from the group-share factory, not from the
			// pDbService given to the constructor.
			IEntityDbService entityDbService = GroupShareServiceFactory.getInstance().getEntityDbService(mContext);
			mEntityDbOperator = new GSDbDirOperator(mContext, this, entityDbService);
		}
		return mEntityDbOperator;
	}

	/**
	 * 获取目录网络操作
	 * @return
	 */
	@Override
    public IDirHttpOperator getDirHttpOperator() {
        if (mDirHttpOperator == null) {
            // The base URL is read from config here, while getEntityHttpOperator goes through
            // getBaseUrl, which returns the same config value.
            final String baseUrl = GroupShareConfig.getInstance().getBaseUrl();
            mDirHttpOperator = new GroupDirHttpOperator(mContext, this, baseUrl);
        }
        return mDirHttpOperator;
    }

	@Override
	public IEntityHttpOperator getEntityHttpOperator() {
		if (mEntityHttpOperator == null) {
			mEntityHttpOperator = new GroupFileHttpOperator(mContext, this, getBaseUrl());
		}
		return mEntityHttpOperator;
	}
	
	/**
	 * 获取群组类型
	 * @return
	 */
	public GroupType getGroupType() {
		return GroupType.getTypeByValue(mGroupType);
	}
	
	/**
	 * 获取群组ID
	 * @return
	 */
	public String getConvID() {
		return mConvID;
	}
	
	/**
	 * 获取当前用户的角色权限
	 * @return
	 */
	public Observable<RoleInfo> getPermission() {
		// The role request runs on every subscription, on the subscribing thread, since no
		// scheduler is set here.
		return Observable.create(new Observable.OnSubscribe<RoleInfo>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super RoleInfo> pSubscriber) {
				try {
					// The tenant's business ID, turned into a string, identifies the group for the
					// role query.
					RoleInfo info = GSDataRequester.getMyRolePermission("" + mBizID);
					pSubscriber.onNext(info);
					pSubscriber.onCompleted();
				} catch (Exception pE) {
					// A failure is printed and then delivered through onError, so subscribers
					// receive either one value followed by completion, or an error.
					ThrowableExtension.printStackTrace(pE);
					pSubscriber.onError(pE);
				}
			}
		});
	}
	
	/**
	 * 获得群文件夹服务名
	 * @return
	 */
	public String getCSServiceName() {
        String serviceName = "";
        // Only Dept selects the department service name. Normal and any other result of
        // getGroupType fall back to the normal group service name.
        if (getGroupType() == GroupType.Normal) {
			serviceName = GroupShareConfig.getInstance().getNormalGroupServiceName();
        } else if (getGroupType() == GroupType.Dept) {
        	serviceName = GroupShareConfig.getInstance().getDeptGroupServiceName();
        } else {
        	serviceName = GroupShareConfig.getInstance().getNormalGroupServiceName();
        }
        return serviceName;
    }

	@Override
	protected ICSEntity genEntity(CollectionEntityBean bean) {
		// Entities built from a bean here get no parent directory.
		return GSEntityGenerator.genEntity(mContext, null, bean, this, this.getConvID(), false);
	}

	@Override
	protected CSBaseDir genRootDir() {
		// The root is built locally rather than fetched: entity ID 0 with parent ID -1, named from
		// a string resource.
		CollectionEntityBean bean = new CollectionEntityBean();
		bean.setParentID(-1L);
		bean.setEnityID(0L);
		bean.setName(mContext.getString(com.nd.app.factory.tbdx.R.string.group_share));
		// Built with getDirDbOperator, so the root shares the cached database operator.
		return new GroupShareDir(mContext, null, getDirDbOperator(), bean, this, mConvID);
	}

	@Override
	protected String getBaseUrl() {
		return GroupShareConfig.getInstance().getBaseUrl();
	}
}
