/*
 * Follows and unfollows users through the friendship service, then fires an app-wide event,
 * "follow" or "unFollow", that carries the uid and is triggered synchronously. Any exception from
 * the event step is caught and printed, so the service result is still returned. The following and
 * fans lists pass straight through to the service.
 */
package com.nd.android.weiboui;

import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserList;
import com.nd.android.weibo.bean.relation.MicroblogIdol;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;

public class MicroblogFollowManager {

    public MicroblogFollowManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * If the service throws, the DaoException propagates and no follow event is fired.
     */
    public MicroblogIdol followUser(long uid, long orgId, long virtualOrgId) throws DaoException {
        MicroblogIdol idol = MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().followUser(uid, orgId, virtualOrgId);
        return triggerFollowEvent(uid, idol);
    }

    /**
     * Returns the idol it was given unchanged, so followUser can return in one line. Any exception
     * while getting the app context or triggering the event is swallowed.
     */
    private MicroblogIdol triggerFollowEvent(long uid, MicroblogIdol idol) {
        try {
            MapScriptable mapParam = new MapScriptable();
            mapParam.put("uid", uid);
            AppFactory.instance().triggerEventSync(SdkManager.sharedManager().getApp().getApplicationContext(), "follow", mapParam);
        } catch (Exception error) {
            error.printStackTrace();
        }
        return idol;
    }

    /**
     * Same order as followUser: the service call first, then the "unFollow" event, whose failure
     * does not affect the returned idol.
     */
    public MicroblogIdol unfollowUser(long uid, long orgId, long virtualOrgId) throws DaoException {
        MicroblogIdol idol = MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().unFollowUser(uid, orgId, virtualOrgId);
        try {
            MapScriptable mapParam = new MapScriptable();
            mapParam.put("uid", uid);
            AppFactory.instance().triggerEventSync(SdkManager.sharedManager().getApp().getApplicationContext(), "unFollow", mapParam);
        } catch (Exception error) {
            error.printStackTrace();
        }
        return idol;
    }

    /**
     * Pages from maxId, with false passed for the service's flag after size.
     */
    public MicroblogFriendshipUserList getFollowingList(long uid, long maxId, int size, long orgId, long virtualOrgId) throws DaoException {
        return MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getFollowingList(uid, maxId, size, false, orgId, virtualOrgId);
    }

    /**
     * Same paging as getFollowingList, but returns the user's fans.
     */
    public MicroblogFriendshipUserList getFansList(long uid, long maxId, int size, long orgId, long virtualOrgId) throws DaoException {
        return MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getFansList(uid, maxId, size, false, orgId, virtualOrgId);
    }
}
