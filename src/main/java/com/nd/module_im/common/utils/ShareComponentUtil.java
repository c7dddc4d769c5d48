package com.nd.module_im.common.utils;

import android.app.Activity;
import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * The IM's side of the social share component (com.nd.social.socialShare), reached through its
 * events: the IM's item in the share panel, and the panel opened for something the IM shares.
 */
public final class ShareComponentUtil {
    private ShareComponentUtil() {
    }

    /** Puts an item (its id, title, icon) into the share panel; a click on it triggers clickEventName. */
    public static void registerShareMenu(Context context, String menuId, int titleRes, int iconRes,
                                         String clickEventName, boolean needInput) {
        MapScriptable param = new MapScriptable();
        param.put("menu_id", menuId);
        param.put("menu_title_id", titleRes);
        param.put("menu_icon", iconRes);
        param.put("menu_click_event_name", clickEventName);
        param.put("menu_need_input", needInput);
        AppFactory.instance().triggerEvent(context, "event_socialshare_register_menu", param);
    }

    /** The share panel with the components' items (the IM, the weibo...). */
    public static void openShare(Activity activity, MapScriptable shareParam) {
        AppFactory.instance().triggerEvent(activity, "event_socialshare_present_component_menu", shareParam);
    }

    /** The share panel with the components' items and the other apps'. */
    public static void openShareSupportOtherApp(Activity activity, MapScriptable shareParam) {
        AppFactory.instance().triggerEvent(activity, "event_socialshare_present_menu", shareParam);
    }

    /** What is shared: its title, content, picture, link and extras, as the share component reads them. */
    public static class ShareParamBuilder {
        private final MapScriptable mParam = new MapScriptable();

        public ShareParamBuilder(String title) {
            mParam.put("shareTitle", title);
        }

        public ShareParamBuilder appendShareContent(String content) {
            mParam.put("shareContent", content);
            return this;
        }

        public ShareParamBuilder appendShareImgUrl(String imageUrl) {
            mParam.put("shareImgURL", imageUrl);
            return this;
        }

        public ShareParamBuilder appendShareImgDentryId(String dentryId) {
            mParam.put("shareImgDentryId", dentryId);
            return this;
        }

        public ShareParamBuilder appendShareJumpWebUrl(String url) {
            mParam.put("shareJumpWebURL", url);
            return this;
        }

        public ShareParamBuilder appendShareExtend(Map<String, Object> extend) {
            mParam.put("shareExtend", extend);
            return this;
        }

        public MapScriptable build() {
            return mParam;
        }
    }
}
