/*
 * Shares one prepared ShareObject straight to a single platform chosen by a type string. The
 * constructor fills a UMSocialService with content for each configured platform (WeChat chat and
 * moments, Sina, QQ and Qzone). It also picks the app id and key that match the type. startShare
 * then builds the matching direct handler, passes it the service's entity (or the service itself
 * for Sina) and sends an analytics event. The Activity is held weakly, so startShare does nothing
 * once it has been reclaimed.
 */
package com.nd.android.socialshare.direct;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.config.CmpProperty;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.controller.UMServiceFactory;
import com.nd.android.socialshare.sdk.controller.UMSocialService;
import com.nd.android.socialshare.sdk.media.BaseShareContent;
import com.nd.android.socialshare.sdk.media.SinaShareContent;
import com.nd.android.socialshare.sdk.media.UMImage;
import com.nd.android.socialshare.sdk.qq.media.QQShareContent;
import com.nd.android.socialshare.sdk.qq.media.QZoneShareContent;
import com.nd.android.socialshare.sdk.weixin.media.CircleShareContent;
import com.nd.android.socialshare.sdk.weixin.media.WeiXinShareContent;
import com.nd.android.socialshare.utils.ShareCsUtil;
import com.nd.android.socialshare.utils.SinaUtils;
import com.nd.android.socialshare.utils.ToolsUtil;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import utils.StringUtils;

public class DirectShareFactory {
    private static final String TAG = "DirectShareFactory";
    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    /**
     * Held weakly so the factory does not keep the Activity alive; startShare reads it back and
     * gives up on null.
     */
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * Recognized values are shareQQ, shareQzone, shareWeibo, shareWeChat and shareWXFriend; any
     * other value makes startShare a no-op.
     */
    private String mShareType = "";
    /**
     * Filled only for the QQ/Qzone and the two WeChat types; stays empty for Weibo, whose handler
     * takes no credentials.
     */
    private String mAppId = "";
    private String mAppKey = "";
    /**
     * The service the constructor fills with platform media and that startShare later shares from.
     */
    private UMSocialService mUMSocialService;

    public DirectShareFactory(Activity pActivity, String pShareType,
            ShareObject pShareObject) {
        mActivityWeakReference = new WeakReference<Activity>(pActivity);
        mShareType = pShareType;
        mUMSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Content is built for every platform, not only the chosen one, before credentials are
        // looked up.
        buildPlatformContent(pActivity.getApplicationContext(), mUMSocialService, pShareObject);
        // QQ and Qzone use one credential pair, as do WeChat chat and moments.
        if ("shareQQ".equals(mShareType) || "shareQzone".equals(mShareType)) {
            mAppId = CmpProperty.getQQAppId();
            mAppKey = CmpProperty.getQQAppKey();
        } else if ("shareWeChat".equals(mShareType) || "shareWXFriend".equals(mShareType)) {
            mAppId = CmpProperty.getWeixinAppId();
            mAppKey = CmpProperty.getWeixinSecret();
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void startShare() {
        // Returns silently if the Activity was garbage-collected after construction.
        Activity activity = mActivityWeakReference.get();
        if (activity != null) {
            if ("shareQQ".equals(mShareType)) {
                // QQ分享
                QQDirectHandler qqDirectHandler = new QQDirectHandler(activity,
                        mAppId, mAppKey);
                // The entity carries the QQ media only if configQQShareContent found both QQ
                // credentials and the QQ app installed; no listener is given, so no result comes
                // back here.
                qqDirectHandler.share(mUMSocialService.getEntity(), null);
                // The event is sent right after the share starts, not when it completes, so it
                // counts attempts rather than successes.
                sendCustomEvent(activity, "social_share_menu_itemClick",
                        "QQ");
            } else if ("shareQzone".equals(mShareType)) {
                // QQ空间分享
                QZoneDirectHandler qZoneDirectHandler = new QZoneDirectHandler(
                        activity, mAppId, mAppKey);
                qZoneDirectHandler.share(mUMSocialService.getEntity(), null);
                sendCustomEvent(activity, "social_share_menu_itemClick",
                        "Qzone");
            } else if ("shareWeibo".equals(mShareType)) {
                // Sina分享
                SinaDirectHandler sinaDirectHandler = new SinaDirectHandler(
                        activity, mUMSocialService);
                // Sina goes through the service's postShare rather than through an entity, so it
                // needs the service itself.
                sinaDirectHandler.share(mActivityWeakReference.get());
                sendCustomEvent(activity, "social_share_menu_itemClick",
                        "weibo");
            } else if ("shareWeChat".equals(mShareType)) {
                // 微信分享
                WxDirectHandler wxDirectHandler = new WxDirectHandler(activity,
                        mAppId, mAppKey);
                // Without setToCircle the WeChat handler shares to a single chat.
                wxDirectHandler.share(activity, null, mUMSocialService.getEntity(), null);
                sendCustomEvent(activity, "social_share_menu_itemClick",
                        "WeChat");
            } else if ("shareWXFriend".equals(mShareType)) {
                // 微信朋友圈分享
                WxDirectHandler wxDirectHandler = new WxDirectHandler(activity,
                        mAppId, mAppKey);
                // Switches this handler to moments; it must be called before share to take effect.
                wxDirectHandler.setToCircle(true);
                wxDirectHandler.share(activity, null, mUMSocialService.getEntity(), null);
                sendCustomEvent(activity, "social_share_menu_itemClick",
                        "WXFriend");
            }
        }
    }

    /**
     * 配置分享所需内容
     * 
     * @param context
     *            上下文
     * @param pShareService
     *            分享服务
     * @param pShareObject
     *            工具分享对象
     */
    private void buildPlatformContent(Context context,
            UMSocialService pShareService, ShareObject pShareObject) {
        // 配置微信相关参数
        configWeixinContent(context, pShareService, pShareObject);
        // 配置新浪分享相关参数
        configSinaShareContent(context, pShareService, pShareObject);
        // 配置QQ相关参数
        configQQShareContent(context, pShareService, pShareObject);
    }

    /**
     * 设置微信分享所需的原始material
     * 
     * @param context
     *            上下文
     * @param pShareService
     *            分享服务
     * @param pShareObject
     *            分享内容
     */
    private void configWeixinContent(Context context,
            UMSocialService pShareService, ShareObject pShareObject) {
        // WeChat media are set only when both the appid and the secret are configured; no install
        // check applies here.
        if (isSocialPlateformAble(context, SHARE_MEDIA.WEIXIN)) {
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            // Chat and moments get the same fields from the same ShareObject, with the default
            // image size.
            configCommonShareContent(context, weixinContent, pShareObject);

            CircleShareContent circleMedia = new CircleShareContent();
            configCommonShareContent(context, circleMedia, pShareObject);

            pShareService.setShareMedia(weixinContent);// 微信
            pShareService.setShareMedia(circleMedia);// 朋友圈
        }

    }

    /**
     * 配置新浪share的content
     * 
     * @param context
     *            上下文
     * @param pShareService
     *            分享服务
     * @param pShareObject
     *            分享内容
     */
    private void configSinaShareContent(Context context,
            UMSocialService pShareService, ShareObject pShareObject) {
        // Sina content is always set, with no credential or install check.
        SinaShareContent sinaContent = new SinaShareContent();
        // Uses the larger 640 size when the picture comes from a dentry id.
        configCommonShareContent(context, sinaContent, pShareObject,
                ShareCsUtil.ImageSize.SIZE_640);
        // Overwrites the text set by configCommonShareContent with the title, content and URL
        // combined into one string.
        sinaContent
                .setShareContent(SinaUtils.combineTitleContentUrl(pShareObject));

        pShareService.setShareMedia(sinaContent);
    }

    /**
     * 配置QQ share参数
     * 
     * @param context
     *            上下文
     * @param pShareService
     *            分享服务
     * @param pShareObject
     *            分享内容
     */
    private void configQQShareContent(Context context,
            UMSocialService pShareService, ShareObject pShareObject) {
        // QQ and Qzone media need both QQ credentials and the QQ package installed; otherwise
        // neither is set.
        if (isSocialPlateformAble(context, SHARE_MEDIA.QQ)) {
            QQShareContent qq = new QQShareContent();
            configCommonShareContent(context, qq, pShareObject);

            QZoneShareContent qzone = new QZoneShareContent();
            configCommonShareContent(context, qzone, pShareObject);

            pShareService.setShareMedia(qq);// qq
            pShareService.setShareMedia(qzone);// qq空间
        }

    }

    /**
     * Only WEIXIN and QQ can return true; any other platform returns false. Example: QQ
     * credentials present but the QQ package missing gives false.
     */
    private boolean isSocialPlateformAble(Context context,
            SHARE_MEDIA share_MEDIA) {
        boolean able = false;
        if (share_MEDIA.equals(SHARE_MEDIA.WEIXIN)) {
            if (!isSocialPlateformAppidEmpty(share_MEDIA)) {
                able = true;
            }
        } else if (share_MEDIA.equals(SHARE_MEDIA.QQ)) {
            if (!isSocialPlateformAppidEmpty(share_MEDIA)) {
                if (isApkInstalled(context, QQ_PACKAGE_NAME)) {
                    able = true;
                }
            }
        }
        return able;
    }

    /**
     * Returns true when either credential of WEIXIN or QQ is empty and logs which platform; any
     * other platform counts as not empty. Example: QQ appid set but key empty gives true.
     */
    private boolean isSocialPlateformAppidEmpty(SHARE_MEDIA share_MEDIA) {
        boolean empty = true;

        if (share_MEDIA.equals(SHARE_MEDIA.WEIXIN)) {
            String weixinAppid = CmpProperty.getWeixinAppId();
            String weixinSecret = CmpProperty.getWeixinSecret();
            if (StringUtils.isEmpty(weixinAppid)
                    || StringUtils.isEmpty(weixinSecret)) {
                Logger.e(TAG, "Weixin appid or appSecret is empty");
                return empty;
            }
        } else if (share_MEDIA.equals(SHARE_MEDIA.QQ)) {
            String qqAppid = CmpProperty.getQQAppId();
            String qqkey = CmpProperty.getQQAppKey();
            if (StringUtils.isEmpty(qqAppid) || StringUtils.isEmpty(qqkey)) {
                Logger.e(TAG, "QQ appid or appkey is empty");
                return empty;
            }
        }
        return false;
    }

    /**
     * 检测程序是否已经安装
     * 
     * @param context
     * @param pPackageName
     *            程序包名
     * @return boolean
     */
    private boolean isApkInstalled(Context context, String pPackageName) {
        boolean isApkInstalled = false;
        try {
            // The lookup throws when the package is absent; any exception is read as not
            // installed.
            context.getPackageManager().getApplicationInfo(pPackageName, 8192);
            isApkInstalled = true;
        } catch (Exception pE) {
            isApkInstalled = false;
        }
        return isApkInstalled;
    }

    /**
     * @param context
     *            上下文
     * @param pMedia
     *            分享Medisa
     * @param pShareObject
     *            分享内容
     */
    private void configCommonShareContent(Context context,
            BaseShareContent pMedia, ShareObject pShareObject) {
        // The default image size for every platform except Sina.
        configCommonShareContent(context, pMedia, pShareObject,
                ShareCsUtil.ImageSize.SIZE_160);
    }

    /**
     * 配置通用的Share content
     * 
     * @param context
     *            上下文
     * @param pMedia
     *            分享Medisa
     * @param pShareObject
     *            分享内容
     * @param pFileSize
     *            图片尺寸
     */
    private void configCommonShareContent(Context context,
            BaseShareContent pMedia, ShareObject pShareObject,
            ShareCsUtil.ImageSize pFileSize) {
        pMedia.setTitle(pShareObject.getTitle());
        // Empty content falls back to the title, so the body text repeats the title instead of
        // staying blank.
        if (!TextUtils.isEmpty(pShareObject.getContent())) {
            pMedia.setShareContent(pShareObject.getContent());
        } else {
            pMedia.setShareContent(pShareObject.getTitle());
        }
        pMedia.setTargetUrl(pShareObject.getTargetUrl());
        pMedia.setAppWebSite(pShareObject.getAppWebsiteUrl());
        // Image priority is an explicit URL, then a resource id, then a download URL built from
        // the dentry id, and otherwise this bundled default. Example: with no URL, a null resource
        // id and a dentry id set, the dentry download URL is used.
        UMImage img = new UMImage(context, R.drawable.share_default_image);
        if (!TextUtils.isEmpty(pShareObject.getImageUrl())) {
            img = new UMImage(context, pShareObject.getImageUrl());
        } else if (pShareObject.getImageResId() != null) {
            img = new UMImage(context, pShareObject.getImageResId().intValue());
        } else if (!TextUtils.isEmpty(pShareObject.getDentryId())) {
            // The dentry id becomes a download URL at pFileSize, which ToolsUtil formats before
            // use.
            img = new UMImage(context, ToolsUtil.formatUrl(
                    ShareCsUtil.getDownUrl(pShareObject.getDentryId(),
                            pFileSize)));
        }
        pMedia.setShareImage(img);
    }

    /**
     * Puts the label under the shareType key, so every direct share sends the same event id with a
     * per-platform value.
     */
    private void sendCustomEvent(Context context, String eventId, String type) {
    	HashMap<String, String> param = new HashMap<String, String>();
    	param.put("shareType", type);
    	ToolsUtil.sendCustomEvent(context, eventId, param);
	}
}
