/*
 * Handles the web view share button. It collects url, title, image and description from the event
 * map, falling back to the current page's url and title, and then shares through the share
 * component when it is available, or as a plain link otherwise. An image URL can also come
 * Base64-encoded in the page URL's key_image_url query parameter.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ShareComponentUtil;
import com.nd.module_im.common.utils.UrlUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 浏览器分享按钮
 */
public class ReceiveEvent_WebViewMenuShare extends ReceiveEvent_Base {

    public ReceiveEvent_WebViewMenuShare() {
        super("IM_WEB_VIEW_MENU_EVENT_NAME_SHARE", "dealWebViewMenuShare", true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        if (context == null || par == null) {
            return null;
        }
        String url = (String) par.get("url");
        if (TextUtils.isEmpty(url)) {
            url = (String) par.get("key_current_url");
        }
        String title = (String) par.get("title");
        if (TextUtils.isEmpty(title)) {
            title = (String) par.get("key_current_title");
        }
        String imageUrl = (String) par.get("image");
        // An explicit "image" value wins. Otherwise the image is taken from the url, e.g.
        // "...?a=1&key_image_url=<base64>" is decoded into imageUrl and that parameter is removed
        // from the shared url.
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(url)) {
            final String key = "key_image_url";
            // Only reached when one of the url keys was set.
            Uri uri = Uri.parse(url);
            imageUrl = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(imageUrl)) {
                try {
                    imageUrl = new String(Base64.decode(imageUrl, Base64.DEFAULT));
                    url = UrlUtils.removeUrlParam(url, key);
                } catch (IllegalArgumentException e) {
                    imageUrl = null;
                }
            }
        }
        String content = (String) par.get("description");
        if (IMComConfig.isShareAvailable()) {
            ShareComponentUtil.openShareSupportOtherApp(StyleUtils.contextThemeWrapperToActivity(context),
                    new ShareComponentUtil.ShareParamBuilder(title)
                            .appendShareImgUrl(imageUrl)
                            .appendShareJumpWebUrl(url)
                            .appendShareContent(content)
                            .build());
        } else {
            try {
                // The fallback shares only the url and title; the image and description are not
                // used on this path.
                CommonUtils.shareLink(context, url, title, context.getString(R.string.im_chat_share));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
