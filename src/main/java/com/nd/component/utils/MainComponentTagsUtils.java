package com.nd.component.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Counts the tabs that a new version of the app adds: the tab pages of a page id are compared
 * with those stored on the last run, and the count is kept for the "more" page's badge.
 */
public final class MainComponentTagsUtils {

    private static final String KEY_TABS = "maincomponent_tab_pages_";

    private static final String KEY_NEW_COUNT = "maincomponent_new_tab_count";

    private static final String SEPARATOR = "\n";

    private MainComponentTagsUtils() {
    }

    /**
     * @return how many tab pages of pageId were not there on the last run (0 on the first run and
     * for custom tabs); the count is stored for {@link #getNewCountFromMore(Context)}
     */
    public static int getNewTabCount(Context context, String pageId, boolean isCustomTab) {
        if (context == null || TextUtils.isEmpty(pageId) || isCustomTab) {
            return 0;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        IConfigBean configBean = configManager == null ? null : configManager.getPageConfigBean(pageId);
        if (configBean == null) {
            return 0;
        }
        StringBuilder current = new StringBuilder();
        Set<String> pages = new HashSet<>();
        int count = configBean.getGroupItemCount("items");
        for (int i = 0; i < count; i++) {
            String page = configBean.getProperty("items", i, "page");
            if (!TextUtils.isEmpty(page)) {
                pages.add(page);
                current.append(page).append(SEPARATOR);
            }
        }
        String saved = MainComponentUtils.getStringFromStorage(context, KEY_TABS + pageId);
        int newCount = 0;
        if (saved != null) {
            pages.removeAll(Arrays.asList(saved.split(SEPARATOR)));
            newCount = pages.size();
        }
        MainComponentUtils.wirteStringToStorage(context, current.toString(), KEY_TABS + pageId);
        MainComponentUtils.writeIntToStorage(context, KEY_NEW_COUNT, newCount);
        return newCount;
    }

    /**
     * @return the count of new tabs stored by the last {@link #getNewTabCount}, 0 when none
     */
    public static int getNewCountFromMore(Context context) {
        int count = MainComponentUtils.getIntFromStorage(context, KEY_NEW_COUNT);
        return count == MainComponentUtils.NOT_EXISTS ? 0 : count;
    }
}
