/*
 * Prepares a microblog for sharing and opens the share screen. shareMicroblog runs fillShareInfo
 * on an io thread, which fills the content, article, cover image id and links. Unless in guest
 * mode, and only when the share menu is configured, it also reports the share to the server. It
 * calls the subclass hook onShared on the main thread. shareToOthers reads the fields that
 * fillShareInfo wrote, so it shows the last prepared post once onShared has fired.
 */
package com.nd.android.weiboui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.SharedLinkInfo;
import com.nd.android.weiboui.business.BottomMenuManager;
import com.nd.android.weiboui.business.ImageMatcher;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ContentUtils;
import utils.EventAspect;
import utils.SocialShareUtils;
import utils.StringUtils;

public abstract class MicroblogShareHelper {
	/**
	 * These fields are written by fillShareInfo on a worker thread and read by shareToOthers.
	 */
	private String shareImageId;
	private String shareUrl;
	private String detailUrl;
	private String shareContent;
	private String shareArticle;

	public void shareToOthers(Context context) {
		Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
		SocialShareUtils.startShare(activity, ContentUtils.getOnlyAtContent(shareContent),
				ContentUtils.getOnlyAtContent(shareArticle), "", this.shareImageId, this.shareUrl, this.detailUrl);
	}

	public void shareMicroblog(Context context, MicroblogInfoExt mMicroblog) {
		Single.create(new Single.OnSubscribe<Boolean>() {
			@Override
			public void call(SingleSubscriber<? super Boolean> singleSubscriber) {
				// 准备分享信息
				fillShareInfo(mMicroblog);
				EventAspect.statisticsEvent(context, "social_weibo_action_share", null);

				if (BottomMenuManager.isWeiboShareBottomMenuConfig() && !WeiboConfig.isGuestMode()) {
					// 上报服务器
					reportShare(mMicroblog);
				}

				singleSubscriber.onSuccess(true);
			}})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new SingleSubscriber<Boolean>() {
				@Override
				public void onSuccess(Boolean value) {
					onShared();
				}

				@Override
				public void onError(Throwable error) {

				}
			});

	}

	@WorkerThread
	private void fillShareInfo(MicroblogInfoExt mMicroblogInfo) {

		// Shared-link posts take both content and article from "input_content" in the "share"
		// object of the addition JSON, and the cover from its "icon". A parse error leaves the
		// content empty.
		if (SharedLinkInfo.isShareLink(mMicroblogInfo)) {
			String inputContent = "";

			try {
				JSONObject additionJson = new JSONObject(mMicroblogInfo.getAddition());
				JSONObject shareJsonObj = additionJson.optJSONObject("share");
				inputContent = shareJsonObj.optString("input_content");
				shareImageId = shareJsonObj.optString("icon");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			shareContent = inputContent;
			shareArticle = inputContent;

		} else {
			shareContent = mMicroblogInfo.getContent();
			shareArticle = mMicroblogInfo.getArticle();
			shareImageId = getShareImageId(mMicroblogInfo);
		}

		// The web URL template gets its placeholders filled with the post id only when it is
		// non-empty, and the app link is always built from that id.
		shareUrl = WeiboComponent.PROPERTY_WEIBO_SHARE_WEBURL;

		if (!StringUtils.isEmpty(shareUrl)) {
			shareUrl = WeiboViewUtils.replaceUrlPlaceholders(shareUrl, mMicroblogInfo.getId());
		}
		detailUrl = "cmp://com.nd.social.weibo/weiboDetailPage?id=" + mMicroblogInfo.getId();
	}

	public static String getShareImageId(MicroblogInfoExt microBlog) {
		String imageId = "";
		try {
			// (1)如果有隐藏的视频 取image
			// （2）有隐藏的图片 取第一张图片id做封面图
			// （3）没有隐藏的视频和图片，取image
			if (!StringUtils.isEmpty(microBlog.getMicroBlogCipher()) && MicroblogShareHelper.hasVideo(microBlog)) {
				if (AttachInfo.isVideoHidden(microBlog)) {
					imageId = MicroblogShareHelper.getCipherImageId(microBlog);
				} else {
					// The decrypted image list is copied onto the post so that getVideoOrImageId
					// can pick from it. If that finds nothing, the id stays empty.
					microBlog.setImage(microBlog.getDecriptedCipher().getImageList());
					String vedioOrImageId = getVideoOrImageId(microBlog);
					if (!TextUtils.isEmpty(vedioOrImageId)) {
						imageId = vedioOrImageId;
					}
				}
			} else if (!StringUtils.isEmpty(microBlog.getMicroBlogCipher())) {
				imageId = MicroblogShareHelper.getCipherImageId(microBlog);
			} else {

				if (microBlog.getMicroblogImages() != null && microBlog.getMicroblogImages().size() > 0) {
					imageId = microBlog.getMicroblogImages().get(0).getId();
				}

				// A null addition is read as an empty object. With a "video" key, the cover id
				// wins over the first image even when it is empty, and without a cover object the
				// first image id is kept.
				JSONObject additionJson = new JSONObject(microBlog.getAddition() == null ? "{}" : microBlog.getAddition());
				if (additionJson.has("video")) {
					JSONObject videoObj = additionJson.optJSONObject("video");
					if (videoObj == null) {
						return imageId;
					}

					JSONObject imageObj = videoObj.optJSONObject("image");
					if (imageObj == null) {
						return imageId;
					} else {
						return imageObj.optString("imageid");
					}

				} else if (!TextUtils.isEmpty(microBlog.getImage())) {
					// A comma-separated image string yields its first entry, e.g. "a1,b2" gives
					// "a1".
					String[] images = microBlog.getImage().split(",");
					if (images.length == 0) {
						return imageId;
					}
					imageId = images[0];
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return imageId;
	}

	private static String getVideoOrImageId(MicroblogInfoExt microblog) {
		// Returns the video cover id when a video id is set and the addition has a cover.
		// Otherwise it returns the first non-empty image id, or null if there is none.
		if (microblog == null) {
			return null;
		}
		String videoId = microblog.getVideoId();
		if (!TextUtils.isEmpty(videoId)) {
			JSONObject addition = null;
			if (microblog.getAddition() != null) {
				try {
					addition = new JSONObject(microblog.getAddition());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (addition != null && addition.has("video")) {
				JSONObject videoObj = addition.optJSONObject("video");
				if (videoObj != null) {
					JSONObject imageObj = videoObj.optJSONObject("image");
					if (imageObj != null) {
						return imageObj.optString("imageid");
					}
				}
			}
		}
		if (microblog.getMicroblogImages() != null) {
			for (MicroblogImage image : microblog.getMicroblogImages()) {
				if (TextUtils.isEmpty(image.getId())) {
					continue;
				}
				return image.getId();
			}
		}
		return null;
	}

	private static boolean hasVideo(MicroblogInfoExt microblogInfo) {
		if (StringUtils.isEmpty(microblogInfo.getVideoId())) {
			return false;
		} else {
			return true;
		}
	}

	private static String getCipherImageId(MicroblogInfoExt microBlog) {
		return ImageMatcher.getInstance().getMatchingImage(microBlog);
	}

	@WorkerThread
	private void reportShare(MicroblogInfoExt mMicroblogInfo) {
		// 增加本地的分享数
		mMicroblogInfo.getObjectCount().setShared(mMicroblogInfo.getObjectCount().getShared() + 1);

		MicroblogScope scope = mMicroblogInfo.createMicroblogScope();
		CmtIrtPostInterAction postInterAction = new CmtIrtPostInterAction();
		postInterAction.setObjectId(mMicroblogInfo.getId());
		postInterAction.setObjectUid(mMicroblogInfo.getUid());

		postInterAction.setScopeType(scope.scopeType);
		postInterAction.setScopeId(scope.scopeId);
		postInterAction.setBizType("MICROBLOG");
		postInterAction.setObjectType("OBJECT");

		long orgId = WeiboConfig.getOrgId();
		long vorgId = WeiboConfig.getVOrgId();
		try {
			CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().shareObject(postInterAction, orgId, vorgId);
		} catch (DaoException e) {
			e.printStackTrace();
		}
	}

	// 当执行完毕时
	public abstract void onShared();
}
