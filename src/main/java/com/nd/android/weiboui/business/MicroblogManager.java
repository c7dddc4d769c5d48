/*
 * Lazily creates and hands out one shared instance of each microblog service object. The enum's
 * single constant holds one field per service, and each getter fills its field on first call and
 * returns that same object afterwards. Getters are independent of one another, so they can be
 * called in any order.
 */
package com.nd.android.weiboui.business;

import com.nd.android.weibo.service.impl.MicroblogUserService;
import com.nd.android.weiboui.MicroblogCommentManager;
import com.nd.android.weiboui.WeiboUiStub;
import com.nd.android.weiboui.MicroblogFollowManager;
import com.nd.android.weiboui.HotMicroblogManager;
import com.nd.android.weiboui.MicroblogInterActionHelper;
import com.nd.android.weiboui.MicroblogOperations;
import com.nd.android.weiboui.MicroblogTimeLineServiceExt;
import com.nd.sdp.imapp.fix.Hack;

/**
 * An enum with a single constant gives one instance per class loader, so every caller reaching the
 * services through INSTANCE shares the same fields.
 */
public enum MicroblogManager {
    INSTANCE;
    public static final int PAGE_SIZE = 20;
    public static final String TIME_TAG = "sdk_time";

    /**
     * All eight fields start null and are assigned only by their matching getter; nothing in this
     * enum sets them back to null, so a created service is kept for the life of the enum.
     */
    private MicroblogOperations mMicroBlogService;
    private MicroblogUserService mMicroblogUserService;
    private MicroblogInterActionHelper mMicroblogInteractionService;
    private MicroblogCommentManager mMicroblogCommentService;
    private MicroblogTimeLineServiceExt mMBTimeLineService;
    private MicroblogFollowManager mMicroblogFriendshipService;
    private HotMicroblogManager mMicroblogHotServiceExt;
    private WeiboUiStub mMicroblogConfigServiceExt;

    MicroblogManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Being synchronized on INSTANCE makes the null check and the assignment one step. Without it,
     * two threads could both see null, each build an object, and one caller would keep an instance
     * the field no longer holds.
     */
    public synchronized MicroblogTimeLineServiceExt getMBTimeLineService(){
    	if(mMBTimeLineService == null){
    		mMBTimeLineService = new MicroblogTimeLineServiceExt();
    	}
    	return mMBTimeLineService;
    }


    /**
     * Same lazy pattern as the other getters: the first call pays for construction, and later
     * calls only take the lock and return the stored object.
     */
    public synchronized MicroblogOperations getMicroBlogService() {
        if (mMicroBlogService == null) {
            mMicroBlogService = new MicroblogOperations();
        }
        return mMicroBlogService;
    }
    public synchronized MicroblogUserService getMicroBlogUserService() {
        if (mMicroblogUserService == null) {
        	mMicroblogUserService = new MicroblogUserService();
        }
        return mMicroblogUserService;
    }


	public synchronized MicroblogFollowManager getMicroblogFriendshipService() {
		if(mMicroblogFriendshipService == null ){
			mMicroblogFriendshipService = new MicroblogFollowManager();
		}
		return mMicroblogFriendshipService;
	}


    public synchronized MicroblogInterActionHelper getMicroblogInteractionService() {
        if (mMicroblogInteractionService == null) {
            mMicroblogInteractionService = new MicroblogInterActionHelper();
        }
        return mMicroblogInteractionService;
    }


    public synchronized MicroblogCommentManager getMicroblogCommentService() {
        if (mMicroblogCommentService == null) {
            mMicroblogCommentService = new MicroblogCommentManager();
        }
        return mMicroblogCommentService;
    }
    /**
     * Like the getters above, this one is synchronized, so two threads calling it at once
     * share one HotMicroblogManager.
     */
    public synchronized HotMicroblogManager getMicroblogHotServiceExt() {
        if (mMicroblogHotServiceExt == null) {
        	mMicroblogHotServiceExt = new HotMicroblogManager();
        }
        return mMicroblogHotServiceExt;
    }

    /**
     * Synchronized as well; concurrent first calls share one WeiboUiStub.
     */
    public synchronized WeiboUiStub getMicroblogConfigServiceExt() {
        if (mMicroblogConfigServiceExt == null) {
        	mMicroblogConfigServiceExt = new WeiboUiStub();
        }
        return mMicroblogConfigServiceExt;
    }
}
