/*
 * Runs a favorite or unfavorite request for one microblog in the background and then logs how long
 * it took. The step loop runs until the favorite state read after a step agrees with the current
 * action. Unfavorite stops when the info no longer reports favorite, and favorite stops when it
 * does. Otherwise the action flips and the opposite step runs. The shared action field therefore
 * ends at the last direction that ran, and that is the value the result step logs.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.SdkTimeLog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.FavoriteHelper;

/**
 * 微博主题收藏
 *
 */
public class FavoriteTask extends WeiboAsyncTask {

    private MicroblogInfoExt topicInfo;
    /**
     * The loop changes this field, so after the task runs it can differ from the value given to
     * the constructor.
     */
    private int action;   // 0: 收藏微博  1: 取消收藏微博

    @Override
    protected Object doInBackground(Object[] params) {
        return runFavoriteAction((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showFavoriteResult((Boolean) result);
    }

    public FavoriteTask(MicroblogInfoExt topicInfo, int action, Context context){
        super(context);
        this.topicInfo = topicInfo;
        this.action = action;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected Boolean runFavoriteAction(Void... params) {
        boolean isActionFinish = false;
        boolean actionSuccess = false;
        while(!isActionFinish) {
            FavoriteInfo favoriteInfo = topicInfo.getFavoriteInfo();
            if (action == 1) {
                long favId = favoriteInfo.getFavId();
                // When the local favorite id is 0, the id is fetched again by microblog id before
                // deciding whether a delete is needed.
                if (favoriteInfo.getFavId() == 0) {
                    FavoriteInfo require = FavoriteHelper.getFavoriteInfo(topicInfo.getId());
                    if (require != null) {
                        favId = require.getFavId();
                    }
                }
                if (favId != 0) {
                    actionSuccess = FavoriteHelper.deleteFavorite(context, favId);
                    if (actionSuccess) {
                        favoriteInfo.setFavId(0);
                    }
                } else {
                    // With no favorite id anywhere there is nothing to delete, so the step counts
                    // as successful.
                    actionSuccess = true;
                }
            } else if(action == 0) {
                FavoriteInfo result = FavoriteHelper.saveFavorite(context, topicInfo);
                if (result != null) {
                    actionSuccess = true;
                    favoriteInfo.setFavId(result.getFavId());
                }
            }
            // Example: the task starts with action 1 and the delete succeeds. If the info no
            // longer reports favorite, the loop ends. If it still does, action becomes 0 and the
            // next pass saves instead.
            if(action == 1) {
                if(favoriteInfo.isFavorite()) {
                    action = 0;
                } else {
                    isActionFinish = true;
                }
            } else if(action == 0) {
                if(favoriteInfo.isFavorite()) {
                    isActionFinish = true;
                } else {
                    action = 1;
                }
            }
        }
		return actionSuccess;

    }

    /**
     * The returned flag is not read here. Only the label for the final action and the time since
     * startTime are logged.
     */
    protected void showFavoriteResult(Boolean success) {
        String logMsg = action == 0 ? "收藏微博" : "取消收藏微博";
        SdkTimeLog.logSlowCall(logMsg, startTime);
    }
}
