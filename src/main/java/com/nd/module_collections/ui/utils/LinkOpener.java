package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 在应用的网页容器里打开收藏的链接，页面菜单带“复制链接”和“用其他浏览器打开”（事件由 {@code EventRouter} 处理）
 */
public final class LinkOpener {
    static final String MENU_ID_COPY = "collection_web_view_menu_copy";
    static final String MENU_ID_OPEN_WITH = "collection_web_view_menu_open_with";
    private static final String PARAM_MENU_IDS = "_maf_menu_ids";

    private LinkOpener() {
    }

    /** 向网页容器注册这两个菜单 */
    public static void init(Context context) {
        register(context, MENU_ID_COPY, R.string.collections_web_menu_copy_link, "COLLECTION_WEB_VIEW_MENU_EVENT_NAME_COPY");
        register(context, MENU_ID_OPEN_WITH, R.string.collections_web_menu_open_with,
                "COLLECTION_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH");
    }

    private static void register(Context context, String menuId, int nameRes, String eventName) {
        MapScriptable menu = new MapScriptable();
        menu.put("key_menu_id", menuId);
        menu.put("key_menu_name", context.getString(nameRes));
        menu.put("key_menu_name_id", nameRes);
        menu.put("key_menu_click_event_name", eventName);
        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", menu);
    }

    public static void openLink(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String page = Uri.parse(url).buildUpon()
                .appendQueryParameter(PARAM_MENU_IDS, MENU_ID_COPY + "," + MENU_ID_OPEN_WITH)
                .build().toString();
        AppFactory.instance().goPage(context, page);
    }
}
