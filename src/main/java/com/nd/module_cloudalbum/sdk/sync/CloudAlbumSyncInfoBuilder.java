/*
 * Creates album sync jobs through a static method that sets the type to ALBUM and stores the
 * catalog id, uid and env parameters that CloudAlbumSyncInfo checks before it creates its worker.
 */
package com.nd.module_cloudalbum.sdk.sync;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 
 * 同步任务对象构建器
 * 
 */
public final class CloudAlbumSyncInfoBuilder {

	public CloudAlbumSyncInfoBuilder() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public final static CloudAlbumSyncInfo buildAlbumSyncInfo(String id,
																String catalogId,
																AlbumOwner owner,
																String uid,
																String env) {
		// No dispatcher is set here; the caller must assign mSyncDispatcher before calling start,
		// or start returns without running anything.
		CloudAlbumSyncInfo sync = new CloudAlbumSyncInfo(id, owner, SyncType.ALBUM);

		sync.addParam(CloudAlbumSyncInfo.PARAMS_KEY_CATALOG_ID, catalogId);
		sync.addParam(CloudAlbumSyncInfo.PARAMS_KEY_UID, uid);
		sync.addParam(CloudAlbumSyncInfo.PARAMS_KEY_ENV, env);

		return sync;
	}
}
