/*
 * Holds DMUserInfo objects in memory, keyed by an InfoKey built from component id, uid and extra
 * parameters, and hands out one shared instance through the Dagger module. update, query and
 * deleteDMUserInfo each rebuild the key from those three values while holding a lock on the cache.
 * A local broadcast on language change empties it.
 */
package com.nd.sdp.userinfoview.sdk.internal.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import dagger.Provides;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * LRUCache
 */
public class CacheDao implements ICacheDao {
	@AppContext
	@Inject
	Context mContext;
	private static final int CACHE_SIZE = 1000;
	/**
	 * With the default entry size each value counts as one, so at most 1000 users are kept and the
	 * least recently used one is dropped first.
	 */
	private final LruCache<InfoKey, DMUserInfo> mLruCache = new LruCache<>(CACHE_SIZE);

	private CacheDao() {
		// Injection has to come first, because the receiver registration below uses the injected
		// mContext.
		Dagger.instance.getSDKCmp().inject(this);
		// clear the cache whenever the language changes
		IntentFilter intentFilter = new IntentFilter(String.valueOf(R.id.uivs_lang_changed));
		LocalBroadcastManager.getInstance(mContext).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mLruCache.evictAll();
			}
		}, intentFilter);
	}

	@dagger.Module
	public static class Module {

		@Provides
		@Singleton
		ICacheDao dbDao() {
			return new CacheDao();
		}
	}

	@Override
	public void update(DMUserInfo dmUserInfo) {
		synchronized (mLruCache) {
			String component = dmUserInfo.getComponentId();
			long uid = dmUserInfo.getUid();
			Map<String, String> extraParam = dmUserInfo.getExtraParam();

			InfoKey infoKey = new InfoKey(component, uid, extraParam);
			// A second put with an equal key replaces the earlier entry.
			mLruCache.put(infoKey, dmUserInfo);
		}
	}

	@Override
	@Nullable
	public DMUserInfo query(String component, long uid, Map<String, String> extraParam) {
		synchronized (mLruCache) {
			InfoKey infoKey = new InfoKey(component, uid, extraParam);
			return mLruCache.get(infoKey);
		}
	}

	@Override
	public void deleteDMUserInfo(String component, long uid, Map<String, String> extraParam) {
		synchronized (mLruCache) {
			InfoKey infoKey = new InfoKey(component, uid, extraParam);
			mLruCache.remove(infoKey);
		}
	}

}
