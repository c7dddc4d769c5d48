/*
 * Toggles a microblog's favorite state locally by flipping the flag, moving the count by one and
 * logging events. It then starts a background FavoriteTask with action 1 for cancel or 0 for add,
 * and calls onFavoriteChanged so the subclass can refresh.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;

import utils.EventAspect;

public abstract class MicroblogFavoriteHelper {

	private FavoriteTask favoriteTask;

	public void toggleFavorite(Context context, MicroblogInfoExt mMicroblog) {
		FavoriteInfo favoriteInfo = mMicroblog.getFavoriteInfo();
		int action;
		if (favoriteInfo.isFavorite()) {
			ActionLogger.reportEventValue(context, "microblog_cancel_favorite_microblog");
			favoriteInfo.setIsFavorite(false);
			favoriteInfo.setCount(favoriteInfo.getCount() - 1);
			action = 1;
			EventAspect.statisticsEvent(context, "social_weibo_action_cancel_favorite", null);
		} else {
			ActionLogger.reportEventValue(context, "microblog_favorite_microblog");
			favoriteInfo.setIsFavorite(true);
			favoriteInfo.setCount(favoriteInfo.getCount() + 1);
			action = 0;
			EventAspect.statisticsEvent(context, "social_weibo_action_favorite", null);
		}
		// 避免出现并发处理done的情况
		if (favoriteTask == null || favoriteTask.getStatus() != AsyncTask.Status.RUNNING) {
			favoriteTask = new FavoriteTask(mMicroblog, action, context);
			WeiboAsyncTask.executeOnPool(favoriteTask, new Void[0]);
		}
		onFavoriteChanged();
	}

	/**
	 * 收藏按钮被改变
	 */
	public abstract void onFavoriteChanged();
}
