/*
 * Packs share parameters into a MapScriptable and fires the share component's menu event through
 * AppFactory. isShareAvailable asks the inherited isAvailable whether the share component is
 * present. Callers such as ShareLinks check availability first and trigger the menu only when it
 * returns true.
 */
package com.nd.module_cloudalbum.sdk.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.util.ComponentUtil2;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * 分享菜单跳转类
 *
 * 使用说明:
 * 在调用之前先用isShareAvailable判断是否集成了分享模块
 *
 * triggerShareMenu 触发分享组件的分享菜单。
 *
 * shareTitle，分享标题
 * shareContent，分享文本内容
 * shareImgDentryId,分享图片的dentry ID
 * shareJumpWebURL,分享的网页链接
 * shareJumpCmpURL,分享的组件链接
 * shareBizType,固定传递"com.nd.social.im"
 */
public final class ShareMenuLauncher extends ComponentUtil2 {

    /**
     * Component id checked by isShareAvailable.
     */
    private static final String COMPONENT_ID = "com.nd.social.socialShare";

    public static void triggerShareMenu(@NonNull Context context,
                                        String imgDentryId,
                                        @NonNull String title,
                                        String content,
                                        String shareJumpWebURL,
                                        String shareJumpCmpURL,
                                        Map<String, Object> extendMap) {
        MapScriptable<String, Object> ms = new MapScriptable<>();
        // The title is always put. Content, image id and both jump URLs are added only when
        // non-empty, so missing values appear as absent keys rather than empty strings.
        ms.put("shareTitle", title);
        if (!TextUtils.isEmpty(content)){
            ms.put("shareContent", content);
        }
        if (!TextUtils.isEmpty(imgDentryId)){
            ms.put("shareImgDentryId", imgDentryId);
        }
        if (!TextUtils.isEmpty(shareJumpWebURL)){
            ms.put("shareJumpWebURL", shareJumpWebURL);
        }
        if (!TextUtils.isEmpty(shareJumpCmpURL)){
            ms.put("shareJumpCmpURL", shareJumpCmpURL);
        }

        // The business type is always this fixed value, whoever calls.
        String socialType = "com.nd.social.im";
        ms.put("shareBizType", socialType);

        // The extend map is nested as one value under shareExtend rather than merged into the
        // top-level keys.
        if (null != extendMap) {
            ms.put("shareExtend", extendMap);
        }

        // The menu is opened by event name rather than a direct call. Any return value of
        // triggerEvent is ignored, so callers get no result back.
        AppFactory.instance().triggerEvent(context, "event_socialshare_present_component_menu", ms);
    }


    /**
     * 检查是否集成分享模块
     */
    public static boolean isShareAvailable() {
        // Delegates to ComponentUtil2.isAvailable with the share component id.
        return isAvailable(COMPONENT_ID);
    }

}
