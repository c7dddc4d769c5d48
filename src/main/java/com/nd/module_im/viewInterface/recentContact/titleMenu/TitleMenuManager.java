/*
 * Holds the built-in title menu entries in a lazily created singleton. The constructor registers
 * each entry its configuration switch allows, keyed by getKey, and reads the per-section sort
 * keys. getItemsFor returns the registered entries of a ContactType in the order of that section's
 * key list. Both maps are filled only in the constructor, so settings that change later are not
 * seen.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu;

import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FriendList;
import com.nd.module_im.viewInterface.navigation.ContactType;
import com.nd.module_im.viewInterface.recentContact.titleMenu.items.AddFriendMenuItem;
import com.nd.module_im.viewInterface.recentContact.titleMenu.items.FeedbackMenuItem;
import com.nd.module_im.viewInterface.recentContact.titleMenu.items.AideMenuItem;
import com.nd.module_im.viewInterface.recentContact.titleMenu.items.GroupMenuItem;
import com.nd.module_im.viewInterface.recentContact.titleMenu.items.PspMenuItem;
import com.nd.module_im.viewInterface.recentContact.titleMenu.items.QrCodeMenuItem;
import com.nd.module_im.viewInterface.recentContact.titleMenu.items.ReadAllMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TitleMenuManager {

    /**
     * Double-checked locking on the volatile field creates at most one instance, so the
     * configuration is read once.
     */
    public static TitleMenuManager getInstance() {
        if (instance == null) {
            synchronized (TitleMenuManager.class) {
                if (instance == null) {
                    instance = new TitleMenuManager();
                }
            }
        }
        return instance;
    }

    private static volatile TitleMenuManager instance;

    /**
     * Maps a key to its entry; the first entry registered under a key wins.
     */
    private Map<String, TitleMenuItem> itemsByKey = new HashMap<>();

    /**
     * Ordered key list per section; keys with no registered entry are dropped when read.
     */
    private Map<ContactType, List<String>> sectionKeys = new HashMap<>();

    private TitleMenuManager() {
        if (CompPage_ChatList.getRecentContactRightBtnVisible()) {
            registerItem(new ReadAllMenuItem());
        }
        if (!CompPage_FriendList.isCloseFriend()) {
            registerItem(new AddFriendMenuItem());
        }
        registerItem(new GroupMenuItem());
        registerItem(new PspMenuItem());
        if (CompPage_ChatList.isFileAideVisible()) {
            registerItem(new AideMenuItem());
        }
        if (IMComConfig.isQrCodeAvailable()) {
            registerItem(new QrCodeMenuItem());
        }
        if (!TextUtils.isEmpty(IMComConfig.getBugFeedBackUid()) && !TextUtils.isEmpty(IMComConfig.getBugFeedBackName())) {
            registerItem(new FeedbackMenuItem());
        }
        // The recent list takes a ready list and the normal section a comma-separated string, so
        // "friend,group" gives ["friend","group"]. Parts are not trimmed, so " group" matches
        // nothing. A section with no or empty configuration shows nothing.
        putSectionKeys(ContactType.RECENTLIST, CompPage_ChatList.getRectTitleSort());
        putSectionCsv(ContactType.NORMAL, IMComConfig.getContactTitleSort());
    }

    private void putSectionKeys(ContactType type, List<String> keys) {
        // Only the first non-empty list for a section is kept.
        if (!sectionKeys.containsKey(type) && keys != null && !keys.isEmpty()) {
            sectionKeys.put(type, keys);
        }
    }

    private void putSectionCsv(ContactType type, String csv) {
        if (!TextUtils.isEmpty(csv)) {
            putSectionKeys(type, Arrays.asList(csv.split(",")));
        }
    }

    private void registerItem(TitleMenuItem item) {
        if (item != null && !itemsByKey.containsKey(item.getKey())) {
            itemsByKey.put(item.getKey(), item);
        }
    }

    /**
     * 按排序配置返回该类型下已注册的菜单项
     */
    public List<TitleMenuItem> getItemsFor(ContactType type) {
        // If readall is not registered, the keys ["qrcode","readall","group"] yield
        // [QrCodeMenuItem, GroupMenuItem]. A repeated key adds the same entry twice.
        List<TitleMenuItem> items = new ArrayList<>();
        List<String> keys = sectionKeys.get(type);
        if (keys != null) {
            for (String s : keys) {
                TitleMenuItem item = itemsByKey.get(s);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }
}
