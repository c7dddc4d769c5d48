/*
 * Helpers for the rich tip that route a tapped link, read theme and skin resources and localize
 * message text. handleUrl sends web-style links straight to the page router through goPage2 and
 * passes every other link to handleUrlEvent. handleUrlEvent then fires an app event built from the
 * URL's host, path and query, opens a page that the app factory reports as available, or shows a
 * toast. resolveThemeAttr and getSkinDrawable are meant to be chained, turning a theme attribute
 * into a resource id and then into the current skin's drawable. formatLanguageMessage returns an
 * Observable of a flag and text, built from the message's language headers.
 */
package com.nd.sdp.im.message_ext.rich_tip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.nd.android.skin.Skin;
import com.nd.android.skin.loader.ISkinResources;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageResource;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageTemplate;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_SupportLanguage;
import nd.sdp.android.im.sdk.multiLanguage.LanguageManager;

import rx.schedulers.Schedulers;

public class RichTipUtils {
    public static final int IMAGE_SIZE = CsManager.CS_FILE_SIZE.SIZE_160.getSize();

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 处理点击的href链接
     */
    public static boolean handleUrl(Context context, String href) {
        // Returns false for a null argument. Web links always return true, and other links return
        // whatever handleUrlEvent reports.
        if (href == null || context == null) {
            return false;
        }
        if (URLUtil.isNetworkUrl(href) || href.toLowerCase().startsWith("www.")) {
            goPage2(context, href);
        }
        else {
            return handleUrlEvent(context, href);
        }
        return true;
    }

    public static void goPage2(Context context, String href) {
        AppFactory.instance().getIApfPage().goPage(context, href);
    }

    /**
     * 处理url事件，包括分发事件和页面跳转
     *
     * @return boolean
     */
    public static boolean handleUrlEvent(Context context, String href) {
        if (href == null || context == null) {
            return false;
        }
        String protocol;
        PageUri pageUri = new PageUri(href);
        protocol = pageUri.getProtocol();
        if (TextUtils.isEmpty(protocol)) {
            href = "http://" + href;
        }
        if (href.startsWith("event://")) {
            String eventName = getHostAndPath(href);
            Map<String, String> map = getQueryParams(href);
            MapScriptable parameter = new MapScriptable<>();
            parameter.putAll(map);
            AppFactory.instance().triggerEvent(context, eventName, parameter);
            return true;
        } else if (AppFactory.instance().urlAvailable(href)) {
            AppFactory.instance().goPage(context, href);
            return true;
        }
        else {
            // An unsupported link logs a warning, shows a short toast and returns false.
            Logger.w("CommonUtils", "handleUrlEventAndCMP uri is not valid, uri=" + href);
            Toast.makeText(context, "not support version", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 解析Theme属性对应的resourceId，解析失败返回0
     * 配合{@link #getSkinDrawable(Context, int)}使用可获取皮肤对应的drawable（背景图等）
     */
    public static int resolveThemeAttr(Context context, @AttrRes int attrRes) {
        // resourceId stays 0 when the attribute is not found or resolves to a plain value rather
        // than a resource reference.
        try {
            TypedValue typedvalueattr = new TypedValue();
            context.getTheme().resolveAttribute(attrRes, typedvalueattr, true);
            return typedvalueattr.resourceId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Nullable
    public static ISkinResources getSkinResources(Context context) {
        // Returns null when the context has no skin, and the drawable and color helpers below
        // return their own fallback in that case.
        Skin skin = Skin.getSkin(context);
        if (skin == null) {
            return null;
        }
        return skin.getSkinResources();
    }

    @Nullable
    public static Drawable getSkinDrawable(Context context, @DrawableRes int drawableId) {
        ISkinResources skinResources = getSkinResources(context);
        if (skinResources == null) {
            return null;
        }
        Drawable drawable = skinResources.getDrawable(drawableId);
        Log.d("ChatPartialSkinUtils", "drawable:" + drawable);
        return drawable;
    }

    /**
     * Returns 0 when no skin is available.
     */
    public static int getSkinColor(Context context, @ColorRes int colorId) {
        ISkinResources skinResources = getSkinResources(context);
        if (skinResources == null) {
            return 0;
        }
        int color = skinResources.getColor(colorId);
        Log.d("ChatPartialSkinUtils", "color:" + color);
        return color;
    }

    /**
     * 获取url的事件名称
     *
     * @return String
     */
    public static String getHostAndPath(@NonNull String url) {
        String eventName = null;
        try {
            Uri uri = Uri.parse(url);
            // Host and path are joined directly, and the path keeps its leading slash. The result
            // stays null only if parsing throws.
            eventName = uri.getHost() + uri.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventName;
    }

    /**
     * 获取url的查询参数
     *
     * @return Map<String, String>
     */
    public static Map<String, String> getQueryParams(@NonNull String url) {
        Map<String, String> params = new HashMap<>();
        try {
            Uri uri = Uri.parse(url);
            Set<String> queryParams = uri.getQueryParameterNames();
            if (queryParams != null) {
                for (String key : queryParams) {
                    // For a repeated key only the first value is kept, because getQueryParameter
                    // returns the first occurrence.
                    String value = uri.getQueryParameter(key);
                    params.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 格式化消息内容
     */
    public static rx.Observable<Pair<Boolean, CharSequence>> formatLanguageMessage(ISDPMessage sdpMessage, CharSequence orgText) {
        rx.Observable<Pair<Boolean, CharSequence>> formatPair;
        // A null message emits the original text once with the flag true, on the immediate
        // scheduler, so a subscriber receives it synchronously.
        if (sdpMessage == null) {
            formatPair = rx.Observable.just(Pair.create(true, orgText))
                    .subscribeOn(Schedulers.immediate())
                    .observeOn(Schedulers.immediate());
        } else {
            MessageHeader_SupportLanguage languageList = sdpMessage.getHeader(MessageHeader_SupportLanguage.class);
            MessageHeader_LanguageResource resourceHeader = sdpMessage.getHeader(MessageHeader_LanguageResource.class);
            MessageHeader_LanguageTemplate templateHeader = sdpMessage.getHeader(MessageHeader_LanguageTemplate.class);
            // Otherwise the three language headers are read from the message, and LanguageManager
            // produces both the flag and the formatted text.
            formatPair = LanguageManager.getInstance()
                    .formatResources(templateHeader, orgText, languageList, resourceHeader);
        }
        return formatPair;
    }
}
