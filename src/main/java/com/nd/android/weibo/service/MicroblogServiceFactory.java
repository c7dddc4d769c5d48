package com.nd.android.weibo.service;

import com.nd.android.weibo.service.impl.MicroblogFriendshipService;
import com.nd.android.weibo.service.impl.MicroblogHotService;
import com.nd.android.weibo.service.impl.MicroblogSearchService;
import com.nd.android.weibo.service.impl.MicroblogService;
import com.nd.android.weibo.service.impl.MicroblogTimeLineService;
import com.nd.android.weibo.service.impl.MicroblogUserService;

/**
 * 微博服务工厂: one instance of each microblog service, made on first use.
 */
public enum MicroblogServiceFactory {
	INSTANCE;

	private IMicroblogService mMicroblogService;
	private IMicroblogTimeLineService mTimeLineService;
	private MicroblogUserService mUserService;
	private MicroblogFriendshipService mFriendshipService;
	private MicroblogHotService mHotService;
	private MicroblogSearchService mSearchService;

	public synchronized IMicroblogService getMicroblogService() {
		if (mMicroblogService == null) {
			mMicroblogService = new MicroblogService();
		}
		return mMicroblogService;
	}

	public synchronized IMicroblogTimeLineService getMicroblogTimeLineService() {
		if (mTimeLineService == null) {
			mTimeLineService = new MicroblogTimeLineService();
		}
		return mTimeLineService;
	}

	public synchronized MicroblogUserService getMicroblogUserService() {
		if (mUserService == null) {
			mUserService = new MicroblogUserService();
		}
		return mUserService;
	}

	public synchronized MicroblogFriendshipService getMicroblogFriendshipService() {
		if (mFriendshipService == null) {
			mFriendshipService = new MicroblogFriendshipService();
		}
		return mFriendshipService;
	}

	public synchronized MicroblogHotService getMicroblogHotService() {
		if (mHotService == null) {
			mHotService = new MicroblogHotService();
		}
		return mHotService;
	}

	public synchronized MicroblogSearchService getMicroblogSearchService() {
		if (mSearchService == null) {
			mSearchService = new MicroblogSearchService();
		}
		return mSearchService;
	}
}
