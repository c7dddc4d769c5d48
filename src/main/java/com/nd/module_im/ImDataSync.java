/*
 * Starts loading one user's IM data: friend, group and public-account caches, privileges, join
 * policies and keywords. The static isSyncing flag lets only the first startDataSync call with a
 * positive uid do the work. It stays set afterwards, so a later sync, for example for another
 * user, runs only after resetSync.
 */
package com.nd.module_im;

import android.content.Context;
import android.util.Log;

import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.module_im.im.util.KeywordCache;
import com.nd.module_im.im.util.PrivilegeManager2;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.sdk.FriendCacheManager;
import nd.sdp.android.im.sdk.friend.MyFriends;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;
import nd.sdp.android.im.sdk.group.GroupCacheManager;
import nd.sdp.android.im.sdk.group.verifyStrategy.JoinPolicyTempUpdateManager;
import nd.sdp.android.im.sdk.psp.PspCacheManager;

public final class ImDataSync {
    /**
     * Set at the start of a sync and never cleared by startDataSync, even when the loading
     * finishes or fails.
     */
    private static boolean isSyncing = false;

    public ImDataSync() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void startDataSync(Context context, long uid) {
        Log.e("levelTest", "IMDataSyn Start:"+context);
        // A uid of 0 or below, or an earlier sync that resetSync has not cleared, makes the call
        // do nothing.
        if (uid > 0 && !isSyncing) {
            // Set before any loading, so an exception in a later step still leaves the flag set
            // until resetSync.
            isSyncing = true;
            FriendCacheManager.getInstance().init();
            MyFriendsImpl.getInstance().initFriends();
            // The org id is not fixed here. The callback reads it from the org tree adapter each
            // time it is asked.
            MyFriendsImpl.getInstance().initFriendPolicy(new MyFriends.IFriendPolicyOrgIdProvider() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public long getOrgId() throws Exception {
                    return OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getFriendPolicyOrgId();
                }
            });
            GroupCacheManager.getInstance().init();
            // The group helper is closed before update reloads it with the uid as text.
            GroupInnerUtil.INSTANCE.close();
            GroupInnerUtil.INSTANCE.update(context, "" + uid);
            PspCacheManager.getInstance().init();
            MyOfficialAccounts.INSTANCE.initMyOfficialAccounts(uid);


            // Privileges, join policies and keywords are refreshed after the caches above are set
            // up.
            PrivilegeManager2.getInstance().refreshPrivilege();
            JoinPolicyTempUpdateManager.INSTANCE.updateJoinPolicy(context);
            KeywordCache.INSTANCE.refresh();
        }
    }

    public static void resetSync() {
        ImDataSync.isSyncing = false;
    }
}
