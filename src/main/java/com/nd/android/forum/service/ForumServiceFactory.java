package com.nd.android.forum.service;

import com.nd.android.forum.service.impl.ForumPostService;
import com.nd.android.forum.service.impl.ForumSectionService;
import com.nd.android.forum.service.impl.ForumSubscribeService;
import com.nd.android.forum.service.impl.ForumThreadService;
import com.nd.android.forum.service.impl.ForumUserService;

/**
 * 论坛服务工厂: one process-wide holder of the forum services, each made on its first request.
 */
public enum ForumServiceFactory {
    INSTANCE;

    private IForumSectionService mSectionService;
    private IForumPostService mPostService;
    private IForumThreadService mThreadService;
    private IForumSubscribeService mSubscribeService;
    private IForumUserService mUserService;

    public synchronized IForumSectionService getForumSectionService() {
        if (mSectionService == null) {
            mSectionService = new ForumSectionService();
        }
        return mSectionService;
    }

    public synchronized IForumPostService getForumPostService() {
        if (mPostService == null) {
            mPostService = new ForumPostService();
        }
        return mPostService;
    }

    public synchronized IForumThreadService getForumThreadService() {
        if (mThreadService == null) {
            mThreadService = new ForumThreadService();
        }
        return mThreadService;
    }

    public synchronized IForumSubscribeService getForumSubscribeService() {
        if (mSubscribeService == null) {
            mSubscribeService = new ForumSubscribeService();
        }
        return mSubscribeService;
    }

    public synchronized IForumUserService getForumUserService() {
        if (mUserService == null) {
            mUserService = new ForumUserService();
        }
        return mUserService;
    }
}
