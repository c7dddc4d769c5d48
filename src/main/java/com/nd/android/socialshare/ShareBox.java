/*
 * Builds and drives a social share panel from a ShareObject through one shared social service.
 * init resets that service's configuration and registers a handler per enabled platform. It then
 * fills each platform's share content, adds the SMS, caller-supplied and More items, and asks a
 * SharePanelListener to show either the social panel or the More panel. Most platform click
 * listeners first try to get a short link, write it back into the ShareObject when one arrives,
 * and then share, log an analytics event and dismiss or close the screen. The calling screen must
 * forward activity results to authorizeCallBack so login handlers can finish.
 */
package com.nd.android.socialshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.socialshare.activity.MoreFragment;
import com.nd.android.socialshare.bean.SocialShareCustomMenu;
import com.nd.android.socialshare.bean.SocialShareMenu;
import com.nd.android.socialshare.config.CmpProperty;
import com.nd.android.socialshare.config.ShareComponent;
import com.nd.android.socialshare.handle.QZoneSsoHandlerEx;
import com.nd.android.socialshare.handle.UMClickListener;
import com.nd.android.socialshare.handle.UMClickListener.ShortUrlListener;
import com.nd.android.socialshare.handle.UMQQSsoHandlerEx;
import com.nd.android.socialshare.handle.UMWXHandlerEx;
import com.nd.android.socialshare.sdk.bean.CustomPlatform;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.SnsPlatform;
import com.nd.android.socialshare.sdk.bean.SocializeConfig;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.common.SocializeConstants;
import com.nd.android.socialshare.sdk.controller.UMServiceFactory;
import com.nd.android.socialshare.sdk.controller.UMSocialService;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners.OnSnsPlatformClickListener;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners.SnsPostListener;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners.UMAuthListener;
import com.nd.android.socialshare.sdk.exception.SocializeException;
import com.nd.android.socialshare.sdk.facebook.FacebookSsoHandler;
import com.nd.android.socialshare.sdk.facebook.FbMessageSsoHandler;
import com.nd.android.socialshare.sdk.media.BaseShareContent;
import com.nd.android.socialshare.sdk.media.SinaShareContent;
import com.nd.android.socialshare.sdk.media.UMImage;
import com.nd.android.socialshare.sdk.qq.media.QQShareContent;
import com.nd.android.socialshare.sdk.qq.media.QZoneShareContent;
import com.nd.android.socialshare.sdk.sina.SinaSsoHandler;
import com.nd.android.socialshare.sdk.sso.UMSsoHandler;
import com.nd.android.socialshare.sdk.twitter.TwitterSsoHandler;
import com.nd.android.socialshare.sdk.weixin.media.CircleShareContent;
import com.nd.android.socialshare.sdk.weixin.media.WeiXinShareContent;
import com.nd.android.socialshare.utils.ShareCsUtil;
import com.nd.android.socialshare.utils.SinaUtils;
import com.nd.android.socialshare.utils.ToolsUtil;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import utils.StringUtils;

/**
 * Single shared instance: registrations and content set by one init call stay on the one service
 * until a later init with social sharing shown resets its configuration.
 */
public class ShareBox {

	// umeng
	public static final String SOCIAL_UMENG_SHARE = "com.umeng.share";

	private static final String TAG = ShareBox.class.getSimpleName();

	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static ShareBox instance = null;
	/**
	 * Package looked up by isApkInstalled; QQ and QZone are offered only when it is present.
	 */
	private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

	/**
	 * Caller-supplied post listener, registered on the service each time the social panel is
	 * shown; it stays null unless setShareListener is called first.
	 */
	private SnsPostListener shareListener;

    /**
     * Keyword tagged on the SMS item so initMessagePlatform can remove it by the same key when the
     * config flag is off.
     */
    private static final String MESSAGE_PLATFORM_KEY = "b_key";
    /**
     * Keyword tagged on the More item added in init.
     */
    private static final String MORE_PLATFORM_KEY = "c_key";

	/**
	 * Rebuilt on each call that enables it; the field keeps the last item built.
	 */
	private CustomPlatform mMessagePlatform;
	private CustomPlatform mMorePlatform;

	/**
	 * Every outcome except onStart (error, completion, cancel) posts the close event, so any
	 * finished authorization ends the share screen.
	 */
	private UMAuthListener mAuthListener = new UMAuthListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform) {
			finishShareActivity();
		}

		@Override
		public void onComplete(Bundle value, SHARE_MEDIA platform) {
			finishShareActivity();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			finishShareActivity();
		}
	};
	/**
	 * Given to both WeChat handlers in place of the listener passed to the click; it posts the
	 * close event at start, completion and cancel alike.
	 */
	private SnsPostListener mPostListener = new SnsPostListener() {
		@Override
		public void onStart() {
			finishShareActivity();
		}

		@Override
		public void onComplete(SHARE_MEDIA sharemedia, int i,
				SocializeEntity socializeentity) {
			finishShareActivity();
		}

		@Override
		public void onCancel(SHARE_MEDIA sharemedia) {
			finishShareActivity();
		}
	};
	/**
	 * All platform registration, share content and listener wiring in this class goes through this
	 * one service.
	 */
	private final UMSocialService mController;

	/**
	 * Callbacks init and the click handlers use to switch panels; every call site in this class
	 * checks it for null first.
	 */
	public interface SharePanelListener {
		void showSocialPanel();

		void showMorePanel();

		void dismiss();
	}

	private ShareBox() {
		mController = UMServiceFactory.getUMSocialService(SOCIAL_UMENG_SHARE);
	}

	/**
	 * Double-checked creation: the second null check inside the lock stops a second instance when
	 * two threads both pass the first check.
	 */
	public static ShareBox getInstance() {
		if (instance == null) {
			synchronized (ShareBox.class) {
				if (instance == null) {
					instance = new ShareBox();
				}
			}
		}
		return instance;
	}

	public UMSocialService getUMSocialService() {
		return mController;
	}

	public SnsPostListener getShareListener() {
		return shareListener;
	}

	/**
	 * Must be set before init, because init registers whatever value is held at that moment.
	 */
	public void setShareListener(SnsPostListener shareListener) {
		this.shareListener = shareListener;
	}

	/**
	 * Adds the SMS item only when the component config value "showMessageShareItem" is exactly
	 * "true"; otherwise it removes any item under the SMS keyword. Both short-link outcomes send
	 * the SMS, log the click and close the screen; only success swaps in the short link first.
	 */
	private void initMessagePlatform(final Context context,
			final ShareObject shareObject) {
		if (convertStringToBoolean(ShareComponent
				.getConfigValue("showMessageShareItem"))) {
			mMessagePlatform = new CustomPlatform(
					context.getString(R.string.share_message),
					R.drawable.share_message);
            mMessagePlatform.mKeyword = MESSAGE_PLATFORM_KEY;
			mMessagePlatform.mClickListener = new UMClickListener(shareObject
					.getTargetUrl(), shareObject.getShareBizType(),
					new ShortUrlListener() {
						// short url success
						public void onSuccess(final Context context,
								String shortUrl,
								SocializeEntity socializeEntity,
								SnsPostListener snsPostListener) {
							// Runs before getSMSContent so the message body is built from the
							// short link.
							updateTargetUrl(shareObject, shortUrl);
							Toast.makeText(context, context
									.getString(R.string.share_message_hint),
									Toast.LENGTH_LONG).show();
							ToolsUtil.sendSMS(context, "", ToolsUtil
									.getSMSContent(shareObject));

							sendCustomEvent(context,
									"social_share_menu_itemClick", "Message");
							finishShareActivity();
						}

						// fail
						public void onFail(final Context context, Exception e,
								SocializeEntity socializeEntity,
								SnsPostListener snsPostListener) {
							// On failure the ShareObject keeps its original target URL, so the SMS
							// carries the full link.
							Toast.makeText(context, context
									.getString(R.string.share_message_hint),
									Toast.LENGTH_LONG).show();
							ToolsUtil.sendSMS(context, "", ToolsUtil
									.getSMSContent(shareObject));

							sendCustomEvent(context,
									"social_share_menu_itemClick", "Message");
							finishShareActivity();

						}
					});
			mController.getConfig().addCustomPlatform(mMessagePlatform);
		} else {
            mController.getConfig().removePlatform(MESSAGE_PLATFORM_KEY);
		}
	}

	// 发送统计事件
	protected void sendCustomEvent(Context context, String event, String shareType) {
		// Sends the same shareType map both to analytics and as the app-wide
		// "socialShare_share_success_event"; callers fire it when an item is handled, not when a
		// platform confirms the post.
		Map<String, String> value = new HashMap<String, String>();
		value.put("shareType", shareType);
		ToolsUtil.sendCustomEvent(context,event, value);
		AppFactory.instance().triggerEvent(context, "socialShare_share_success_event", new MapScriptable<String, String>(value));
	}

	/**
	 * Payload-free overload: analytics only, with no app-wide event.
	 */
	protected void sendCustomEvent(Context context, String event) {
		ToolsUtil.sendCustomEvent(context,event);
	}

	/**
	 * 函数功能说明 显示分享界面
	 * 
	 * @param activity
	 *            ： 显示分享界面的Activity
	 * @param shareObject
	 *            : 分享内容所需要的对象， detail查看:{@link com.nd.android.socialshare.ShareObject}
	 * @param bShowSocialShare
	 *            : 是否显示第三方社交组件
	 * @param bShowCmpShare
	 *            : 是否显示更多分享界面 {@link SharePanelListener#showMorePanel()}
	 * @param panelListener
	 *            : 分享面板监听器 {@link com.nd.android.socialshare.ShareBox.SharePanelListener}
	 * @param socialShareCustomMenu
	 *            : 分享界面自定义组件，
	 *            detail查看:{@link com.nd.android.socialshare.bean.SocialShareMenu}
	 */
	public void init(final Activity activity, ShareObject shareObject,
			boolean bShowSocialShare, boolean bShowCmpShare,
			final SharePanelListener panelListener,
			final SocialShareCustomMenu socialShareCustomMenu) {
		// A null activity ends the call with only a log entry: no event is sent and no panel is
		// shown.
		if (activity == null) {
			Logger.e(TAG, "Activity is null");
			return;
		}

		final ShareObject o = shareObject;

		// A null menu object or null lists count as zero items.
		int socialShareCmpMenuCount = 0;
		if (socialShareCustomMenu != null
				&& socialShareCustomMenu.getCustomSocialMenuList() != null) {
			socialShareCmpMenuCount = socialShareCustomMenu
					.getCustomSocialMenuList().size();
		}

		int customCmpMenuCount = 0;
		if (socialShareCustomMenu != null
				&& socialShareCustomMenu.getCustomCmpMenuList() != null) {
			customCmpMenuCount = socialShareCustomMenu.getCustomCmpMenuList()
					.size();
		}

		// The More panel stays enabled only if the caller asked for it and there is something to
		// show. Example: bShowCmpShare true, no custom cmp items and an empty component menu gives
		// false.
		bShowCmpShare &= (customCmpMenuCount > 0 || (!ShareComponent
				.isSocialSharmenuEmpty()));

		// Sent before any branch, so it is logged even when neither panel ends up shown.
		sendCustomEvent(activity, "social_share_menu_view");

		if (bShowSocialShare) {
			// Resets the shared configuration before this call's platforms are registered.
			mController.getConfig().clear();

			registerPlatforms(activity, o,panelListener);

			boolean isCustomSocialShare = socialShareCmpMenuCount > 0;
			// Content is built only if registration produced at least one platform in the global
			// config.
			if (SocializeConfig.getSocializeConfig().getPlatforms().size() > 0) {
				buildPlateformContent(activity, mController, o);
			}

			// Added after content building but before the second count check, so an SMS item alone
			// is enough to show the social panel.
			initMessagePlatform(activity, shareObject);

			if (isCustomSocialShare) {
				for (final SocialShareMenu menu : socialShareCustomMenu
						.getCustomSocialMenuList()) {
					// Each caller menu becomes a platform whose click hands the menu and
					// ShareObject to MoreFragment and logs the menu id; the panel is not dismissed
					// here.
					SnsPlatform snsPlatform = SocialShareMenu
							.convert2SnsPlatform(activity, menu);
					snsPlatform.mClickListener = new OnSnsPlatformClickListener() {

						@Override
						public void onClick(Context context,
								SocializeEntity socializeEntity,
								SnsPostListener snsPostListener) {
							MoreFragment.OnCmpMenuItemClick(activity, menu, o);
							sendCustomEvent(context,
									"social_share_menu_itemClick", menu.getId());
						}
					};
					mController.getConfig().addCustomPlatform(snsPlatform);
				}
			}

			// Rechecked after the SMS and custom items were added; with none at all, the More
			// panel is shown directly if allowed.
			if (SocializeConfig.getSocializeConfig().getPlatforms().size() > 0) {

				if (bShowCmpShare) {
					// The More item goes after every item added earlier in this call.
					mMorePlatform = new CustomPlatform(
							activity.getString(R.string.share_more),
							R.drawable.share_more);
                    mMorePlatform.mKeyword = MORE_PLATFORM_KEY;
					mMorePlatform.mClickListener = new OnSnsPlatformClickListener() {

						@Override
						public void onClick(Context context,
								SocializeEntity socializeEntity,
								SnsPostListener snsPostListener) {
							// Dismisses the social panel before asking for the More panel, so the
							// two are not shown at once.
							dismissPanel(panelListener);
							sendCustomEvent(context,
									"social_share_menu_itemClick", "More");
							if (panelListener != null) {
								panelListener.showMorePanel();
							}

						}
					};
					mController.getConfig().addCustomPlatform(mMorePlatform);
				}

				Logger.i(TAG, "start share with a shareListener");

				// Both listeners are registered again on every init that reaches this point.
				mController.registerListener(getShareListener());
				mController.registerListener(mAuthListener);

                if (panelListener != null) {
                    panelListener.showSocialPanel();
                }
			} else if (bShowCmpShare && panelListener != null) {
				panelListener.showMorePanel();
			}
		} else if (bShowCmpShare && panelListener != null) {
			panelListener.showMorePanel();
		}
	}

	/**
	 * 函数功能说明 关闭当前activity
	 */
	private void finishShareActivity() {
		// Closing is signalled with a null-payload event bus post instead of an Activity call, so
		// callers need no reference to the share screen.
		EventBus.postEvent("EVENTBUS_EXIST", null);
		return;
	}

	private void dismissPanel(final SharePanelListener panelListener) {
		if (panelListener != null) {
			panelListener.dismiss();
		}
	}

	/**
	 * Case-sensitive exact match: null, empty, "True" or "1" all give false.
	 */
	public boolean convertStringToBoolean(String showCmpShare) {
		if (TextUtils.isEmpty(showCmpShare)) {
			return false;
		}
		return showCmpShare.equals("true");
	}

	/**
	 * Meant to be called from the activity's result callback; the SSO handler is looked up by
	 * request code, and an unknown code is ignored.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	// 注册各个第三方分享组件
	private void registerPlatforms(Activity activity, final ShareObject o, final SharePanelListener panelListener) {
		// The global app key is set before any platform handler is created and added.
		SocializeConstants.APPKEY = CmpProperty.getYoumenAppkey();
		registerSina(activity, o,  panelListener);
		registerQzoneAndQQ(activity, o);
		registerWeixin(activity, o, panelListener);

		registerFacebook(activity, o, panelListener);
		registerMessenger(activity, o, panelListener);
		registerTwitter(activity, o, panelListener);
	}

	/**
	 * WeChat and QQ content is set only when isSocialPlateformAble allows them; Sina content is
	 * set every time.
	 */
	private void buildPlateformContent(Context context, UMSocialService mController2,
			ShareObject o) {
		configWeixinContent(context, mController2, o);
		configSinaShareContent(context, mController2, o);
		configQQShareContent(context, mController2, o);
	}

	/**
	 * Chat and moments content get identical common fields from the same ShareObject.
	 */
	private void configWeixinContent(Context context, UMSocialService mController2,
			ShareObject o) {
		if (isSocialPlateformAble(context, SHARE_MEDIA.WEIXIN)) {
			final WeiXinShareContent weixin = new WeiXinShareContent();
			configCommonShareContent(context, weixin, o);

			final CircleShareContent circleMedia = new CircleShareContent();
			configCommonShareContent(context, circleMedia, o);

			mController2.setShareMedia(weixin);
			mController2.setShareMedia(circleMedia);

		}
	}

	private void configSinaShareContent(Context context, UMSocialService mController2,
			ShareObject o) {
		final SinaShareContent sina = new SinaShareContent();
		// Sina asks for the larger 640 image from the dentry store, while the default used for
		// other platforms is 160.
		configCommonShareContent(context, sina, o, ShareCsUtil.ImageSize.SIZE_640);
		// Replaces the text set by configCommonShareContent with
		// SinaUtils.combineTitleContentUrl(o).
		sina.setShareContent(SinaUtils.combineTitleContentUrl(o));
		mController2.setShareMedia(sina);
	}

	private void configQQShareContent(Context context, UMSocialService mController2,
			ShareObject o) {
		// QQ and QZone receive identical common content; neither is configured when QQ is not
		// available.
		if (isSocialPlateformAble(context,SHARE_MEDIA.QQ)) {
				final QQShareContent qq = new QQShareContent();
				configCommonShareContent(context, qq, o);

				final QZoneShareContent qzone = new QZoneShareContent();
				configCommonShareContent(context, qzone, o);

				mController2.setShareMedia(qq);
				mController2.setShareMedia(qzone);
		
		}
	}

	private void configCommonShareContent(Context context,
			BaseShareContent shareContent, ShareObject o) {
		// Default overload: dentry images are requested at SIZE_160.
		configCommonShareContent(context, shareContent, o, ShareCsUtil.ImageSize.SIZE_160);
	}

	private void configCommonShareContent(Context context,
			BaseShareContent shareContent, ShareObject o,
			ShareCsUtil.ImageSize imgSize) {

		shareContent.setTitle(o.getTitle());
		shareContent.setLocalPathImg(o.getLocalPathImg());
		// Empty content falls back to the title, so the share text is never left blank while a
		// title exists.
		if (!TextUtils.isEmpty(o.getContent()))
			shareContent.setShareContent(o.getContent());
		else
			shareContent.setShareContent(o.getTitle());



		shareContent.setTargetUrl(o.getTargetUrl());

		shareContent.setAppWebSite(o.getAppWebsiteUrl());

		// Image precedence: image URL, then resource id, then dentry download URL at imgSize, else
		// the bundled default drawable. Example: empty URL, null resource id and a dentry id of
		// "abc" give the formatted download URL for "abc".
		UMImage img = new UMImage(context, R.drawable.share_default_image);
		if (!TextUtils.isEmpty(o.getImageUrl())) {
			img = new UMImage(context, o.getImageUrl());
		} else if (o.getImageResId() != null) {
			img = new UMImage(context, o.getImageResId().intValue());
		} else if (!TextUtils.isEmpty(o.getDentryId())) {
			String url = ToolsUtil.formatUrl(ShareCsUtil.getDownUrl(
					o.getDentryId(), imgSize));
			img = new UMImage(context, url);
		}

		shareContent.setShareImage(img);

	}

	private void registerFacebook(final Activity activity,
			final ShareObject o, final SharePanelListener panelListener) {
		// Needs both the Facebook/Messenger support flag and the Facebook show flag; the click
		// bypasses the service and raises an app-level event instead.
		if (ShareComponent.isSupportFacebookMessengerShare()
				&& ShareComponent.isShowFacebookShare()) {
			FacebookSsoHandler facebookSsoHandler = new FacebookSsoHandler(
					activity);
			facebookSsoHandler.addToSocialSDK();
			facebookSsoHandler.mCustomPlatform.mClickListener = new UMClickListener(
					o.getTargetUrl(), o.getShareBizType(),
					new ShortUrlListener() {
						// short url success
						public void onSuccess(Context context, String shortUrl,
								SocializeEntity socializeEntity,
								SnsPostListener snsPostListener) {
							// The short link is written into the ShareObject before facebookShare
							// reads its target URL.
							updateTargetUrl(o, shortUrl);
							facebookShare(activity, o);

							sendCustomEvent(context,
									"social_share_menu_itemClick", "Facebook");
							dismissPanel(panelListener);
						}

						// fail
						public void onFail(Context context, Exception e,
								SocializeEntity socializeEntity,
								SnsPostListener snsPostListener) {
							// On failure the original target URL is passed on.
							facebookShare(activity, o);
							sendCustomEvent(context,
									"social_share_menu_itemClick", "Facebook");
							dismissPanel(panelListener);
						}
					});
		}
	}

	private void registerMessenger(final Activity activity,
			final ShareObject o, final SharePanelListener panelListener) {
		if (ShareComponent.isSupportFacebookMessengerShare()
				&& ShareComponent.isShowMessengerShare()) {
			// Same flow as Facebook but gated by the Messenger show flag and raising
			// "share_messenger".
			FbMessageSsoHandler fbMessageSsoHandler = new FbMessageSsoHandler(
					activity);
			fbMessageSsoHandler.addToSocialSDK();
			fbMessageSsoHandler.mCustomPlatform.mClickListener = new UMClickListener(
					o.getTargetUrl(), o.getShareBizType(),
					new ShortUrlListener() {
						// short url success
						public void onSuccess(Context context, String shortUrl,
								SocializeEntity socializeEntity,
								SnsPostListener snsPostListener) {
							// Stores the short link before messengerShare reads the target URL.
							updateTargetUrl(o, shortUrl);
							messengerShare(activity, o);

							sendCustomEvent(context,
									"social_share_menu_itemClick", "Messenger");
							dismissPanel(panelListener);
						}

						// fail
						public void onFail(Context context, Exception e,
								SocializeEntity socializeEntity,
								SnsPostListener snsPostListener) {
							messengerShare(activity, o);
							sendCustomEvent(context,
									"social_share_menu_itemClick", "Messenger");
							dismissPanel(panelListener);
						}
					});
		}
	}

	private void registerTwitter(final Activity activity, final ShareObject o,
			final SharePanelListener panelListener) {
		// Gated only by the Twitter show flag, unlike Facebook and Messenger, which also need the
		// support flag.
		if (ShareComponent.isShowTwitterShare()) {
			TwitterSsoHandler twitterSsoHandler = new TwitterSsoHandler(
					activity);
			twitterSsoHandler.addToSocialSDK();
			twitterSsoHandler.mCustomPlatform.mClickListener = new UMClickListener(
					o.getTargetUrl(), o.getShareBizType(),
					new ShortUrlListener() {
						// short url success
						public void onSuccess(Context context, String shortUrl,
								SocializeEntity socializeEntity,
								SnsPostListener snsPostListener) {
							// Stores the short link before twitterShare builds its map.
							updateTargetUrl(o, shortUrl);
							twitterShare(activity, o);

							sendCustomEvent(context,
									"social_share_menu_itemClick", "Twitter");
							dismissPanel(panelListener);
						}

						// fail
						public void onFail(Context context, Exception e,
								SocializeEntity socializeEntity,
								SnsPostListener snsPostListener) {
							twitterShare(activity, o);

							sendCustomEvent(context,
									"social_share_menu_itemClick", "Twitter");
							dismissPanel(panelListener);
						}
					});
		}
	}

	private void facebookShare(Activity pActivity, ShareObject pShareObject) {

		// Title, content and target URL are passed as an app-wide "share_facebook" event, and the
		// screen is closed right after the event is raised.
		MapScriptable<String, String> map = new MapScriptable<String, String>();
		map.put("share_title", pShareObject.getTitle());
		map.put("share_content", pShareObject.getContent());
		map.put("share_target_url", pShareObject.getTargetUrl());
		AppFactory.instance().triggerEvent(pActivity, "share_facebook", map);

		finishShareActivity();
	}

	private void messengerShare(Activity pActivity, ShareObject pShareObject) {

		// Same map as the Facebook path, raised as "share_messenger" before closing.
		MapScriptable<String, String> map = new MapScriptable<String, String>();
		map.put("share_title", pShareObject.getTitle());
		map.put("share_content", pShareObject.getContent());
		map.put("share_target_url", pShareObject.getTargetUrl());
		AppFactory.instance().triggerEvent(pActivity, "share_messenger", map);

		finishShareActivity();
	}

	private void twitterShare(Activity pActivity, ShareObject pShareObject) {
		// Image choice follows configCommonShareContent's order, but a resource id is sent as
		// "Res:" plus the id, dentry images use SIZE_480, and there is no default image.
		String imageUrl = "";
		if (!TextUtils.isEmpty(pShareObject.getImageUrl())) {
			imageUrl = pShareObject.getImageUrl();
		} else if (pShareObject.getImageResId() != null) {
			imageUrl = "Res:" + pShareObject.getImageResId();
		} else if (!TextUtils.isEmpty(pShareObject.getDentryId())) {
			imageUrl = ToolsUtil.formatUrl(ShareCsUtil.getDownUrl(
					pShareObject.getDentryId(), ShareCsUtil.ImageSize.SIZE_480));
		}

		MapScriptable<String, String> map = new MapScriptable<String, String>();
		map.put("share_content", pShareObject.getContent());
		map.put("share_target_url", pShareObject.getTargetUrl());
		// The image key is left out entirely when no source applied; no title is sent on this
		// path.
		if (!TextUtils.isEmpty(imageUrl)) {
			map.put("share_image_url", imageUrl);
		}
		
		AppFactory.instance().triggerEvent(pActivity, "share_twitter", map);

		finishShareActivity();
	}

	private void registerSina(Activity activity, final ShareObject o,
			final SharePanelListener panelListener) {
		// Sina is registered only when its app key is non-empty.
		if (!TextUtils.isEmpty(CmpProperty.getSinaAppKey())) {
			SinaSsoHandler sinaHandler = new SinaSsoHandler(activity);
			sinaHandler.addToSocialSDK();
			sinaHandler.mCustomPlatform.mClickListener = new UMClickListener(
					o.getTargetUrl(), o.getShareBizType(),
					new ShortUrlListener() {

						@Override
						public void onSuccess(Context context, String shortUrl,
								SocializeEntity socializeEntity,
								SnsPostListener snsPostListener) {
							// Rebuilds Sina content after storing the short link so the combined
							// text carries it; the failure path posts the content built during
							// init.
							updateTargetUrl(o, shortUrl);
							configSinaShareContent(context, mController, o);
							// Posts directly through the service with no post listener.
							mController.postShare(context,
									SHARE_MEDIA.SINA, null);

							sendCustomEvent(context,
									"social_share_menu_itemClick", "weibo");
							dismissPanel(panelListener);
						}

						@Override
						public void onFail(Context context, Exception e,
								SocializeEntity socializeEntity,
								SnsPostListener snsPostListener) {
							mController.postShare(context,
									SHARE_MEDIA.SINA, null);
							sendCustomEvent(context,
									"social_share_menu_itemClick", "weibo");
							dismissPanel(panelListener);
						}
					});
		}
	}

	private void registerWeixin(final Activity activity, final ShareObject o,
			final SharePanelListener panelListener) {
		// Both WeChat handlers use the same app id and secret and are registered only when both
		// are configured.
		if (isSocialPlateformAble(activity, SHARE_MEDIA.WEIXIN)) {
			final String appId = CmpProperty.getWeixinAppId();
			final String appSecret = CmpProperty.getWeixinSecret();
			if (isSocialPlateformAble(activity,SHARE_MEDIA.WEIXIN)) {

				final UMWXHandlerEx wxHandler = new UMWXHandlerEx(activity,
						appId, appSecret);
				wxHandler.addToSocialSDK();
				wxHandler.mCustomPlatform.mClickListener = new UMClickListener(
						o.getTargetUrl(), o.getShareBizType(),
						new ShortUrlListener() {

							@Override
							public void onSuccess(final Context context,
									String shortUrl,
									SocializeEntity socializeEntity,
									SnsPostListener snsPostListener) {
								// Both WeChat contents are rebuilt with the short link before the
								// handler sends the share.
								updateTargetUrl(o, shortUrl);
								configWeixinContent(context, mController, o);
								// Uses mPostListener rather than the listener handed to the click,
								// so the screen closes at the start of the share.
								wxHandler.handleOnClick(context,
										wxHandler.mCustomPlatform,
										socializeEntity, mPostListener);
								sendCustomEvent(context,
										"social_share_menu_itemClick", "WeChat");
								dismissPanel(panelListener);
							}

							@Override
							public void onFail(final Context context,
									Exception e,
									SocializeEntity socializeEntity,
									SnsPostListener snsPostListener) {
								wxHandler.handleOnClick(context,
										wxHandler.mCustomPlatform,
										socializeEntity, mPostListener);
								sendCustomEvent(context,
										"social_share_menu_itemClick", "WeChat");
								dismissPanel(panelListener);
							}
						});

				UMWXHandlerEx circleHandler = new UMWXHandlerEx(activity,
						appId, appSecret);
				final UMWXHandlerEx wxCircleHandler = circleHandler;
				// Flagged for moments before being added to the SDK; otherwise it behaves like the
				// chat handler.
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();
				wxCircleHandler.mCustomPlatform.mClickListener = new UMClickListener(
						o.getTargetUrl(), o.getShareBizType(),
						new ShortUrlListener() {

							@Override
							public void onSuccess(final Context context,
									String shortUrl,
									SocializeEntity socializeEntity,
									SnsPostListener snsPostListener) {
								// Same short-link update and rebuild as the chat handler, logged
								// as "WXFriend".
								updateTargetUrl(o, shortUrl);
								configWeixinContent(context, mController, o);
								wxCircleHandler.handleOnClick(context,
										wxCircleHandler.mCustomPlatform,
										socializeEntity, mPostListener);
								sendCustomEvent(context,
										"social_share_menu_itemClick",
										"WXFriend");
								dismissPanel(panelListener);
							}

							@Override
							public void onFail(final Context context,
									Exception e,
									SocializeEntity socializeEntity,
									SnsPostListener snsPostListener) {
								wxCircleHandler.handleOnClick(context,
										wxCircleHandler.mCustomPlatform,
										socializeEntity, mPostListener);
								sendCustomEvent(context,
										"social_share_menu_itemClick",
										"WXFriend");
								dismissPanel(panelListener);
							}
						});
			}
		}
	}

	private void updateTargetUrl(final ShareObject o, String shortUrl) {
		// Ignores an empty short link or a null object. Otherwise it changes the shared
		// ShareObject, so every later read in this session sees the short link.
		if (TextUtils.isEmpty(shortUrl) || o == null) {
			return;
		}
		o.setTargetUrl(shortUrl);
	}

	private void registerQzoneAndQQ(Activity activity, final ShareObject o) {
		// QQ and QZone are registered only with an id, a key and the QQ package installed. Their
		// clicks close the share screen instead of just dismissing the panel, and they pass on the
		// listener given to the click.
		if (isSocialPlateformAble(activity,SHARE_MEDIA.QQ)) {
			final String appId = CmpProperty.getQQAppId();
			final String appKey = CmpProperty.getQQAppKey();
			if (isSocialPlateformAble(activity,SHARE_MEDIA.QQ)) {
				final UMQQSsoHandlerEx qqSsoHandler = new UMQQSsoHandlerEx(
						activity, appId, appKey);
				qqSsoHandler.addToSocialSDK();
				qqSsoHandler.mCustomPlatform.mClickListener = new UMClickListener(
						o.getTargetUrl(), o.getShareBizType(),
						new ShortUrlListener() {

							@Override
							public void onSuccess(final Context context,
									String shortUrl,
									SocializeEntity socializeEntity,
									SnsPostListener snsPostListener) {
								// QQ and QZone contents are rebuilt with the short link before the
								// handler runs.
								updateTargetUrl(o, shortUrl);
								configQQShareContent(context, mController, o);
								qqSsoHandler.handleOnClick(
										qqSsoHandler.mCustomPlatform,
										socializeEntity, snsPostListener);
								sendCustomEvent(context,
										"social_share_menu_itemClick", "QQ");
								finishShareActivity();
							}

							@Override
							public void onFail(final Context context,
									Exception e,
									SocializeEntity socializeEntity,
									SnsPostListener snsPostListener) {
								qqSsoHandler.handleOnClick(
										qqSsoHandler.mCustomPlatform,
										socializeEntity, snsPostListener);
								sendCustomEvent(context,
										"social_share_menu_itemClick", "QQ");
								finishShareActivity();
							}
						});

				final QZoneSsoHandlerEx qZoneSsoHandler = new QZoneSsoHandlerEx(
						activity, appId, appKey);
				qZoneSsoHandler.addToSocialSDK();
				qZoneSsoHandler.mCustomPlatform.mClickListener = new UMClickListener(
						o.getTargetUrl(), o.getShareBizType(),
						new ShortUrlListener() {

							@Override
							public void onSuccess(final Context context,
									String shortUrl,
									SocializeEntity socializeEntity,
									SnsPostListener snsPostListener) {
								// Same rebuild as the QQ item, logged as "Qzone".
								updateTargetUrl(o, shortUrl);
								configQQShareContent(context, mController, o);
								qZoneSsoHandler.handleOnClick(
										qqSsoHandler.mCustomPlatform,
										socializeEntity, snsPostListener);
								sendCustomEvent(context,
										"social_share_menu_itemClick", "Qzone");
								finishShareActivity();
							}

							@Override
							public void onFail(final Context context,
									Exception e,
									SocializeEntity socializeEntity,
									SnsPostListener snsPostListener) {
								qZoneSsoHandler.handleOnClick(
										qqSsoHandler.mCustomPlatform,
										socializeEntity, snsPostListener);
								sendCustomEvent(context,
										"social_share_menu_itemClick", "Qzone");
								finishShareActivity();
							}
						});
			}
		}
	}

	/**
	 * Returns true only for WEIXIN lacking an app id or secret, or for QQ lacking an app id or
	 * key; every other platform gives false.
	 */
	private boolean isSocialPlateformAppidEmpty(SHARE_MEDIA platForm) {
		if (platForm.equals(SHARE_MEDIA.WEIXIN)) {
			String appId = CmpProperty.getWeixinAppId();
			String appSecret = CmpProperty.getWeixinSecret();
			if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appSecret)) {
				Logger.e(TAG, "Weixin appid or appSecret is empty");
				return true;
			}
		}
		if (platForm.equals(SHARE_MEDIA.QQ)) {
			String appId = CmpProperty.getQQAppId();
			String appKey = CmpProperty.getQQAppKey();
			if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(appKey)) {
				Logger.e(TAG, "QQ appid or appkey is empty");
				return true;
			}
		}

		return false;
	}

	/**
	 * WEIXIN needs only its credentials, and QQ also needs the package installed; any other
	 * platform gives false.
	 */
	private boolean isSocialPlateformAble(Context context, SHARE_MEDIA platForm) {
		boolean isPlatformAble = false;
		if (platForm.equals(SHARE_MEDIA.WEIXIN)) {
			isPlatformAble = !isSocialPlateformAppidEmpty(platForm);
		} else if (platForm.equals(SHARE_MEDIA.QQ)) {
			isPlatformAble = !isSocialPlateformAppidEmpty(platForm)
					&& isApkInstalled(context, QQ_PACKAGE_NAME);
		}
		return isPlatformAble;
	}

	public void clearCache() {
		// Uses the application context, so no Activity reference is needed.
		mController.clear(AppFactory.instance()
				.getApplicationContext());
	}

	/**
	 * getApplicationInfo throws when the package is unknown; any exception is reported as not
	 * installed.
	 */
	private boolean isApkInstalled(Context context, String str) {
		boolean isAvailable = false;
		try {
			PackageManager packageManager = context.getPackageManager();
			// 参数1：包名 参数2：查询标志
			packageManager.getApplicationInfo(str, PackageManager.GET_UNINSTALLED_PACKAGES);
			isAvailable = true;
		} catch (Exception localException) {
			isAvailable = false;
		}
		return isAvailable;
	}

}
