/*
 * Represents a downloadable group-share file backed by the content service. Downloads and progress
 * are delegated to the file downloader from GroupShareServiceFactory. Download tokens and URLs are
 * derived from the tenant's CS service name and this file's dentry ID. Whether the file is
 * persisted depends only on whether a DB operator was supplied at construction.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.file;

import android.content.Context;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import com.nd.android.im.filecollection.sdk.basicService.IEntityDbOperator;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.file.CommonFile;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.android.im.filecollection.sdk.transferer.download.DownloadProgress;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareServiceFactory;
import com.nd.anroid.im.groupshare.sdk.domainModel.GroupTokenTaker;
import com.nd.anroid.im.groupshare.sdk.domainModel.tenant.GSTenant;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.obj.CSClient;

import java.io.File;
import java.io.Serializable;

import rx.Observable;
import rx.Subscriber;

public class GroupShareFile extends CommonFile<TokenInfo> implements Serializable {
	private static final String TAG = "GroupShareFile";

	public GroupShareFile(Context pContext, CSBaseDir pParentDir, IEntityBean pEntityBean, ITenant pTenant, IEntityDbOperator pEntityDbOperator) {
		super(pContext, pParentDir, pTenant.getDirHttpOperator(), pEntityDbOperator, GroupShareServiceFactory.getInstance().getFileDownloader(), pEntityBean, pTenant);
	}

	@Override
	public boolean isNeedStore() {
		// GSEntityGenerator passes a null operator when storage is not wanted, which makes this
		// return false.
		return mDbOperator != null;
	}

	@Override
	public rx.Observable<DownloadProgress> getDownloadObservable(Context pContext) {
		return mFileDownloader.download(pContext, this);
	}

	@Override
	public rx.Observable<TokenInfo> getDownloadAuthInfoObservable() {
		// The token is fetched lazily on each subscription, synchronously on the subscribing
		// thread, with a fresh GroupTokenTaker every time.
		return Observable.create(new Observable.OnSubscribe<TokenInfo>() {
			@Override
			public void call(Subscriber<? super TokenInfo> pSubscriber) {
				try {
					// The service name travels in the custom field as "serviceName=<name>"; the
					// cast requires the tenant to be a GSTenant.
					String sCustom = "serviceName=" + ((GSTenant) mTenant).getCSServiceName();
                    GroupTokenTaker tokenTaker = new GroupTokenTaker(mTenant.getTenantID());
					final TokenInfo tokenInfo = tokenTaker.getToken(IGetToken.TokenType.DOWNLOAD_ID, "", getDentryID(), sCustom);
					pSubscriber.onNext(tokenInfo);
					pSubscriber.onCompleted();
				} catch (Exception pE) {
					pE.printStackTrace();
					pSubscriber.onError(pE);
				}
			}
		});
	}

	@Override
	public DownloadProgress getDownloadProgress(Context pContext) {
		return mFileDownloader.getProgress(pContext, this);
	}

	@Override
	public String getDownloadUrl() {
		String sDownloadUrl = "";
		try {
			// Passes the dentry ID with 0 and two nulls for the remaining arguments; on any
			// exception the initial value set above is returned instead.
			sDownloadUrl = CSClient.getDownloadUrlByDentryId(((GSTenant) mTenant).getCSServiceName(), getDentryID(), 0, null, null);
		} catch (Exception pE) {
			pE.printStackTrace();
		}
		return sDownloadUrl;
	}

	@Override
	public String getStoreFolder() {
		// Resolves the download file for the store name and returns its parent folder's absolute
		// path, so the folder and the store name are derived from the same file.
		File file = FilePathManager.getDownloadFile(mContext, getStoreName(), false);
		return file.getParentFile().getAbsolutePath();
	}

	@Override
	public String getStoreName() {
		return getName();
	}

    @Override
    public int getLoadFlag() {
        return 0;
    }
}
