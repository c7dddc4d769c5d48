/*
 * Single process-wide holder that lazily creates one instance of each service implementation on
 * first request and returns the cached one afterwards. Every getter is synchronized on INSTANCE,
 * so concurrent first calls cannot create two instances of the same service. The getters are
 * independent, and they may be called in any order.
 */
package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.service.impl.CmtIrtCommentService;
import com.nd.android.cmtirt.service.impl.CmtIrtCounterService;
import com.nd.android.cmtirt.service.impl.CmtIrtInterActionService;
import com.nd.android.cmtirt.service.impl.CmtIrtThreadService;
import com.nd.android.cmtirt.service.impl.CmtlrBookreviewCommService;
import com.nd.sdp.imapp.fix.Hack;

public enum CmtIrtServiceFactory {
	INSTANCE;

	/**
	 * Despite its name, this field caches the counter service.
	 */
	private ICmtIrtCounterService mUserService;
	private ICmtIrtCommentService mCommentService;
    private ICmtIrtInterActionService mInterActionService;
    private ICmtIrtThreadService mThreadService;
	private ICmtlrBookreviewCommService mCmtlrBookreviewCommService;

	CmtIrtServiceFactory() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * The null check and the assignment run under the same lock, so the check and the creation
	 * happen as one step.
	 */
	public synchronized ICmtIrtCounterService getCmtIrtCounterService() {
		if (mUserService == null) {
			mUserService = new CmtIrtCounterService();
		}
		return mUserService;
	}

	public synchronized ICmtIrtCommentService getCmtIrtCommentService() {
		if (mCommentService == null) {
			mCommentService = new CmtIrtCommentService();
		}
		return mCommentService;
	}

	public synchronized ICmtIrtInterActionService getCmtIrtInterActionService() {
		if (mInterActionService == null) {
			mInterActionService = new CmtIrtInterActionService();
		}
		return mInterActionService;
	}

	public synchronized ICmtIrtThreadService getCmtIrtThreadService() {
		if (mThreadService == null) {
			mThreadService = new CmtIrtThreadService();
		}
		return mThreadService;
	}

	public synchronized ICmtlrBookreviewCommService getCmtlrBookreviewCommService() {
		if (mCmtlrBookreviewCommService == null) {
			mCmtlrBookreviewCommService = new CmtlrBookreviewCommService();
		}
		return mCmtlrBookreviewCommService;
	}
}
