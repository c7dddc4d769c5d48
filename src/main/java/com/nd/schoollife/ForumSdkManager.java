package com.nd.schoollife;

import android.content.Context;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.forum.ForumConfigManager;
import com.nd.android.forum.IForumConfig;

/**
 * Starts the forum's SDKs: the forum SDK and the comment/interaction SDK with the host's addresses
 * and user, and the forum UI's application context.
 */
public final class ForumSdkManager {

    private ForumSdkManager() {
    }

    public static void init(Context context) {
        AccountHelper.appContext = context.getApplicationContext();
        AccountHelper.appConfig = AccountHelper.appContext;
    }

    public static void initSdk(Context context, IForumConfig forumConfig, ICmtIrtConfigInterface cmtIrtConfig) {
        init(context);
        ForumConfigManager.INSTANCE.setForumConfig(forumConfig);
        CmtIrtConfigManager.INSTANCE.setCmtIrtConfig(cmtIrtConfig);
    }
}
