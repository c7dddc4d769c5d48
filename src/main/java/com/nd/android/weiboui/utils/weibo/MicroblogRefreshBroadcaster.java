/*
 * Sends, and applies, the broadcasts that keep microblog screens in sync after a user action. Most
 * send methods post an Intent on the refresh_microblog action through LocalBroadcastManager, with
 * an integer broadcast_action_type and a tweet_id. A receiver calls applyRefreshIntent to patch
 * its own copy of the post and uses the boolean result to decide whether to redraw. Post and topic
 * creation go out on a separate refresh_local_microblog action through Context.sendBroadcast.
 * Comments, forwarded roots, privilege config, follow and reward changes each use their own
 * action. The extra keys and type numbers here must match those read by applyRefreshIntent.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.RewardManager;
import com.nd.android.weiboui.business.RewardPrivilegeHelper;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import java.io.Serializable;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 微博数据刷新广播发送者
 *
 */
public class MicroblogRefreshBroadcaster {

	/**
	 * 发送广播刷新微博内容
	 * 
	 * @param context
	 * @param tweetId
	 */
	public static void sendMicroblogRefresh(Context context, String tweetId) {
		// Type 3 carries only the tweet id. applyRefreshIntent has no branch for it, so it leaves
		// the post unchanged and returns true.
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		intent.putExtra("broadcast_action_type",
				3);
		intent.putExtra("tweet_id", tweetId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendPartitionRefresh(final Context context,
			final MicroblogInfoExt info) {
		// Only posts that use a partition are handled. The type 10 broadcast goes out first; then
		// refreshPartition runs on an io thread, and its outcome is delivered on the main thread.
		if (info != null && info.isUsePartition()) {
			Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
			intent.putExtra("broadcast_action_type",
					10);
			intent.putExtra("tweet_id", info.getId());
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);//requery partition

			Single
					.create(new Single.OnSubscribe<Object>() {
						@Override
						public void call(final SingleSubscriber<? super Object> subscriber) {
							refreshPartition(subscriber);
						}

						private void refreshPartition(SingleSubscriber<? super Object> subscriber) {
							try {
								MicroblogManager.INSTANCE.getMicroBlogService().refreshPartition(info.getId());
								subscriber.onSuccess(null);
							} catch (DaoException e) {
								// A DaoException goes to onError instead of being thrown out of
								// the io thread.
								subscriber.onError(e);
							}
						}
					})
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new SingleSubscriber<Object>() {
						// Success and failure are both ignored, so callers learn nothing beyond
						// the earlier broadcast.
						@Override
						public void onSuccess(Object value) {
						}

						@Override
						public void onError(Throwable error) {
						}
					});
		}
	}

	/**
	 * 发送广播刷新微博点赞状态
	 * 
	 * @param context
	 * @param tweetId
	 * @param isLiked
	 *            是否点赞
	 * @param newCount
	 *            最新的点赞数
	 * @param forceRefresh
	 *            是否不论如何都刷新
	 */
	public static void sendLikeChanged(Context context, String tweetId,
			boolean isLiked, int newCount, boolean forceRefresh) {
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		intent.putExtra("broadcast_action_type",
				0);
		intent.putExtra("tweet_id", tweetId);
		// The type 0 branch compares like_num and is_like with the post's current counter. When
		// force_refresh is false and both are unchanged, no redraw follows.
		intent.putExtra("like_num", newCount);
		intent.putExtra("is_like", isLiked);
		intent.putExtra("force_refresh", forceRefresh);

		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 踩一下
	 * @param context
	 * @param tweetId
	 * @param isLiked
	 * @param newCount
	 */
	public static void sendTreadChanged(Context context,String tweetId,boolean isLiked,int newCount){
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		intent.putExtra("broadcast_action_type",
				14);
		intent.putExtra("tweet_id", tweetId);
		// The count goes under tread_num and the state under tread_state. The type 14 branch reads
		// tread_num with a default of 0.
		intent.putExtra("tread_num", newCount);
		intent.putExtra("tread_state", isLiked);

		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

	}

	public static void sendRewardRefresh(Context context, String tweetId) {
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		intent.putExtra("broadcast_action_type", 15);
		intent.putExtra("tweet_id", tweetId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendShareChanged(Context context, String tweetId, int shareNum, boolean forceRefresh) {
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		intent.putExtra("broadcast_action_type", 13);
		intent.putExtra("tweet_id", tweetId);
		intent.putExtra("share_num", shareNum);
		intent.putExtra("force_refresh", forceRefresh);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendInfoReplaced(Context context, String tweetId, MicroblogInfoExt newerInfo) {
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		intent.putExtra("broadcast_action_type", 11);
		intent.putExtra("tweet_id", tweetId);
		// The replacement post travels as a Serializable extra under MicroBlogInfoExt and is read
		// back by the type 11 branch.
		intent.putExtra("MicroBlogInfoExt", newerInfo);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 发送广播刷新微博收藏状态
	 * 
	 * @param context
	 * @param tweetId
	 * @param isLiked
	 *            是否收藏
	 */
	public static void sendLikeStateChanged(Context context, String tweetId,
			boolean isLiked) {
		// This sends a type 9 change with count -1. That leaves favorite_num out of the intent, so
		// the receiver adjusts the count by one itself.
		sendFavoriteChanged(context, tweetId, isLiked, -1);
	}

	/**
	 * 发送广播刷新微博收藏状态
	 * 
	 * @param context
	 * @param tweetId
	 * @param favoriteState
	 */
	public static void sendFavoriteChanged(Context context, String tweetId,
			boolean favoriteState, int count) {
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		intent.putExtra("broadcast_action_type",
				9);
		intent.putExtra("tweet_id", tweetId);
		// A negative count omits favorite_num. The receiver's default of -1 then selects the
		// plus-or-minus-one path.
		if (count >= 0) {
			intent.putExtra("favorite_num", count);
		}
		intent.putExtra("is_favorite", favoriteState);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	/**
	 * 发送广播刷新微博评论数
	 * 
	 * @param context
	 * @param tweetId
	 * @param commentNum
	 *            最新的评论数
	 */
	public static void sendCommentCountChanged(Context context,
			String tweetId, int commentNum) {
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		intent.putExtra("broadcast_action_type",
				1);
		intent.putExtra("tweet_id", tweetId);
		intent.putExtra("comment_num", commentNum);

		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 发送广播刷新微博评论转发
	 * 
	 * @param context
	 * @param tweetId
	 */
	public static void sendCommentAndForwardChanged(Context context,
			String tweetId) {
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		intent.putExtra("broadcast_action_type",
				4);
		intent.putExtra("tweet_id", tweetId);

		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendForwardCountChanged(Context context, String tweetId,
			int forwardNum) {
		Intent intent = new Intent("com.nd.android.weibo.refresh_microblog");
		intent.putExtra("broadcast_action_type",
				2);
		intent.putExtra("tweet_id", tweetId);
		intent.putExtra("forward_num", forwardNum);

		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 给微博数据应用广播
	 * 
	 * @param microblogInfo
	 * @param intent
	 * @return 是否需要刷新界面
	 */
	public static boolean applyRefreshIntent(MicroblogInfoExt microblogInfo,
			Intent intent) {
		if (microblogInfo == null) {
			return false;
		}
		// result starts true, so every type without its own equality check requests a redraw,
		// including unknown types.
		boolean result = true;
		boolean flag_like = false;
		int field_num = -1;

		int action = intent.getIntExtra(
				"broadcast_action_type", 0);
		if (action == 1) {// 评论
			field_num = intent.getIntExtra("comment_num",
					-1);
			// A comment_num of -1, or a missing one, means increment by one, e.g. 5 comments
			// become 6. Otherwise the sent value replaces the count.
			if (field_num == -1) {
				microblogInfo.getObjectCount().setComment(
						microblogInfo.getObjectCount().getComment() + 1);
			} else {
				microblogInfo.getObjectCount().setComment(field_num);
			}

		} else if (action == 2) {// 转发
			field_num = intent
					.getIntExtra("forward_num", -1);
			// Same rule as comments: -1 adds one to the forward count, and any other value
			// replaces it.
			if (field_num == -1) {
				microblogInfo.setRetweetNum(microblogInfo.getRetweetNum() + 1);
			} else {
				microblogInfo.setRetweetNum(field_num);
			}
		} else if (action == 4) {// 评论转发
			// Type 4 adds one to both the comment and the forward count and reads no number from
			// the intent.
			microblogInfo.getObjectCount()
					.setComment(microblogInfo.getObjectCount().getComment() + 1);
			microblogInfo.setRetweetNum(microblogInfo.getRetweetNum() + 1);
		} else if (action == 0) {// 点赞
			flag_like = intent.getBooleanExtra(
					"is_like", false);
			field_num = intent.getIntExtra("like_num",
					-1);
			int praiseAlreadyNum = intent.getIntExtra("praise_already", -1);
			boolean forceRefresh = intent.getBooleanExtra("force_refresh", false);

			CmtIrtObjectCounter objectCounter = microblogInfo.getObjectCount();
			// Without force_refresh, an unchanged praise count and praised flag skip the update
			// and return false.
			if (!forceRefresh && objectCounter.getPraise() == field_num
					&& objectCounter.isPraised() == flag_like) {
				result = false;
			} else {
				objectCounter.setPraise(field_num);// 更新点赞数
				// A praise_already of 0 or more is copied as is. Otherwise a like adds one to the
				// praised-already count and an unlike resets it to 0; e.g. 2 becomes 3 on a like.
				if (praiseAlreadyNum > -1) {
					objectCounter.setPraisedAlready(praiseAlreadyNum);
				} else {
					int numOfPraisAlready = objectCounter.getPraisedAlready();
					if (flag_like) {
						numOfPraisAlready++;
					} else {
						numOfPraisAlready = 0;
					}
					objectCounter.setPraisedAlready(numOfPraisAlready);
				}
				microblogInfo.getObjectCount().setPraised(flag_like);
			}

		}else if (action == 14){
			//踩一下
			flag_like = intent.getBooleanExtra(
					"tread_state", false);
			field_num = intent.getIntExtra("tread_num",
					0);
			CmtIrtObjectCounter objectCounter = microblogInfo.getObjectCount();
			// There is no force flag here: an identical count and flag return false.
			if (objectCounter.getTread() == field_num
					&& objectCounter.isTread() == flag_like) {
				result = false;
			} else {
				objectCounter.setTread(field_num);
				objectCounter.setIsTread(flag_like);

			}
		} else if (action == 9) {
			flag_like = intent.getBooleanExtra(
					"is_favorite", false);
			field_num = intent.getIntExtra(
					"favorite_num", -1); // 更新收藏数
			FavoriteInfo favoriteInfo = microblogInfo.getFavoriteInfo();
			// An explicit count is copied. Otherwise the count moves only when the favorite flag
			// flips, e.g. 4 becomes 5 on a new favorite but stays 4 on a repeated one, so
			// duplicate broadcasts are not counted twice.
			if (field_num != -1) {
				favoriteInfo.setCount(field_num);
			} else {
				if (favoriteInfo.isFavorite() != flag_like) {
					if (flag_like) {
						favoriteInfo.setCount(favoriteInfo.getCount() + 1);
					} else {
						favoriteInfo.setCount(favoriteInfo.getCount() - 1);
					}
				}
			}
			favoriteInfo.setIsFavorite(flag_like);
		} else if(action == 11) {
			//信息替换
			CmtIrtObjectCounter oldCounter = microblogInfo.getObjectCount();
			int oldPraiseAlready = oldCounter.getPraisedAlready();
			int oldRemainingCount = RewardPrivilegeHelper.getRemainingRewardCount(oldCounter);
			boolean oldPraised = oldCounter.isPraised();
			int oldPraiseCount = oldCounter.getPraise();
			// Null function ids become empty strings, so the equals checks below cannot hit null.
			String oldFunctionId = oldCounter.getFunctionId() == null ? "" : oldCounter.getFunctionId();
			String oldUserFunctionId = oldCounter.getUserFunctionId() == null ? "" : oldCounter.getUserFunctionId();

			MicroblogInfoExt newerInfo = (MicroblogInfoExt)intent.getSerializableExtra(
					"MicroBlogInfoExt");
			CmtIrtObjectCounter newerCounter = newerInfo.getObjectCount();
			int newerPraiseAlready = newerCounter.getPraisedAlready();
			int newerRemainingCount = RewardPrivilegeHelper.getRemainingRewardCount(newerCounter);
			boolean newerPraised = newerCounter.isPraised();
			int newerPraiseCount = newerCounter.getPraise();
			String newerFunctionId = newerCounter.getFunctionId() == null ? "" : newerCounter.getFunctionId();
			String newerUserFunctionId = newerCounter.getUserFunctionId() == null ? "" : newerCounter.getUserFunctionId();

			// Only when one of these praise fields differs are they copied over. The remaining
			// reward count takes part in the comparison but is not copied.
			if (oldPraiseAlready == newerPraiseAlready
					&& newerRemainingCount == oldRemainingCount
					&& oldPraised == newerPraised
					&& oldPraiseCount == newerPraiseCount
					&& oldFunctionId.equals(newerFunctionId)
					&& oldUserFunctionId.equals(newerUserFunctionId)) {
				result = false;
			} else {
				oldCounter.setPraise(newerPraiseCount);
				oldCounter.setPraisedAlready(newerPraiseAlready);
				oldCounter.setPraised(newerPraised);
				oldCounter.setFunctionId(newerCounter.getFunctionId());
				oldCounter.setUserFunctionId(newerCounter.getUserFunctionId());
			}
		} else if(action == 13){
			int shareNum = intent.getIntExtra("share_num", -1);
			// -1 means no share count was sent, so the counter is left alone; result stays true.
			if (shareNum != -1) {
				microblogInfo.getObjectCount().setShared(shareNum);
			}
		} else if(action == 15) {
			RewardManager instance = RewardManager.INSTANCE;
			// Type 15 adds the current user to the post's reward list through RewardManager.
			RewardManager.addCurUserToRewardList(microblogInfo);
		}

		return result;
	}

	/**
	 * 发送本地微博创建成功
	 * 
	 * @param context
	 * @param postParam
	 */
	public static void sendLocalPostCreated(Context context, PostParam postParam) {
		if (postParam == null) {
			return;
		}

		// Local creation events use their own action and the global Context.sendBroadcast rather
		// than LocalBroadcastManager.
		Intent intent = new Intent(
				"com.nd.android.weibo.refresh_local_microblog");
		intent.putExtra("broadcast_action_type",
				7);
		intent.putExtra("localCreateAt",
				postParam.getLocalCreateAt());
		intent.putExtra("microblogScope",postParam.getScope());
		context.sendBroadcast(intent);
	}

	/**
	 * 发送本地微博创建成功
	 * 
	 * @param context
	 * @param scopeList
	 */
	public static void sendLocalTopicCreated(Context context,
			MicroblogInfoExt microblogInfoExt, List<MicroblogScope> scopeList) {
		Intent intent = new Intent(
				"com.nd.android.weibo.refresh_local_microblog");
		intent.putExtra("broadcast_action_type",
				6);
		intent.putExtra("topicinfo", microblogInfoExt);
		// The cast selects the Serializable overload of putExtra for the scope list.
		intent.putExtra("scopeList",
				(Serializable) scopeList);
		context.sendBroadcast(intent);
	}

	/**
	 * 发送本地微博创建成功
	 * 
	 * @param context
	 * @param microblogInfo
	 * @param localCreateAt
	 * @param scope
	 */
	public static void sendLocalMicroblogCreated(Context context,
			MicroblogInfoExt microblogInfo, long localCreateAt,
			MicroblogScope scope) {
		Intent intent = new Intent(
				"com.nd.android.weibo.refresh_local_microblog");
		intent.putExtra("broadcast_action_type",
				8);

		//有Span的内容无法传递
		SpannableString[] contentSpans = WeiboActivityUtils
				.detachContentSpans(microblogInfo);

		if (microblogInfo != null)
			intent.putExtra("topicinfo", microblogInfo);
		intent.putExtra("localCreateAt", localCreateAt);
		intent.putExtra("microblogScope", scope);
		context.sendBroadcast(intent);

		//恢复内容中的Span
		WeiboActivityUtils.restoreContentSpans(contentSpans, microblogInfo);
	}

	/**
	 * 发送本地微博评论成功
	 * 
	 * @param context
	 * @param microblogComment
	 * @param localCreateAt
	 */
	public static void sendLocalCommentCreated(Context context,
			MicroblogCommentExt microblogComment, long localCreateAt) {
		Intent sendIntent = new Intent(
				"com.nd.android.weibo.refresh-local-comment");
		// A null comment leaves the comment extra out, so receivers see only localCreateAt.
		if (microblogComment != null)
			sendIntent.putExtra("comment",
					microblogComment);
		sendIntent.putExtra("localCreateAt", localCreateAt);
		LocalBroadcastManager.getInstance(context).sendBroadcast(sendIntent);
	}

	/**
	 * 刷新原创微博数据
	 * 
	 * @param context
	 * @param microblogInfo
	 */
	public static void sendForwardTweetRefresh(Context context,
			MicroblogInfoExt microblogInfo) {
		Intent intent = new Intent("com.nd.android.weibo.refresh-forward-tweet");
		intent.putExtra("retweet", microblogInfo);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public static void sendPrivilegeConfigRequest() {
		Intent refreshPrivilegeConfig = new Intent(
				"com.nd.android.weibo.broadcast_privilege_config_get");
		// Uses the shared application context, so no caller context is needed.
		LocalBroadcastManager.getInstance(WeiboConfig.appContext)
				.sendBroadcast(refreshPrivilegeConfig);
	}

	/**
	 * 发送关注状态改变广播
	 * 
	 * @param context
	 */
	public static void sendFollowChanged(Context context) {
		Intent refreshFollowList = new Intent();
		refreshFollowList.setAction("microblog_eventbus_key_follow_changed");
		LocalBroadcastManager.getInstance(context).sendBroadcast(refreshFollowList);
	}

	public static void sendRewardChangedEvent(Context context, Intent intent) {
		// The caller's intent is sent with its own extras; only its action is overwritten.
		intent.setAction("microblog_eventbus_key_reward_changed");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

}
