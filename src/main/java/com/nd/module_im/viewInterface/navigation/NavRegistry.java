/*
 * Singleton registry of contact navigation entries. The private constructor registers the built-in
 * items, skipping the friend and org entries when configuration turns them off, then installs an
 * order of keys for each contact type. getNavItems turns an order into items by looking up each
 * key in one shared map, which holds every item under both its type id and its name. Both maps are
 * concurrent, and registration and order setting keep the first value stored for a key.
 */
package com.nd.module_im.viewInterface.navigation;

import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Contact;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FriendList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.viewInterface.navigation.item.BlacklistNavItem;
import com.nd.module_im.viewInterface.navigation.item.CloudOfficeNavItem;
import com.nd.module_im.viewInterface.navigation.item.FriendNavItem;
import com.nd.module_im.viewInterface.navigation.item.GroupNavItem;
import com.nd.module_im.viewInterface.navigation.item.OrgNavItem;
import com.nd.module_im.viewInterface.navigation.item.PspNavItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NavRegistry {
    /**
     * Built eagerly at class initialisation, so the CompPage_* settings the constructor reads are
     * read only once.
     */
    private static NavRegistry instance = new NavRegistry();

    public static NavRegistry getInstance() {
        return instance;
    }

    /**
     * Type ids such as "1" or "5" and names such as "group" share this one map, so an order list
     * may mix both kinds of key.
     */
    private Map<String, ContactItem> navItemsById = new ConcurrentHashMap<>();
    private Map<ContactType, List<String>> sortOrders = new ConcurrentHashMap<>();

    public void reload() {

    }

    private NavRegistry() {
        register(new CloudOfficeNavItem());
        if (!CompPage_FriendList.isCloseFriend()) {
            register(new FriendNavItem());
        }
        register(new GroupNavItem());
        if (CompPage_OrgTree.getOrgTreeVisable()) {
            register(new OrgNavItem());
        }
        register(new BlacklistNavItem());
        register(new PspNavItem());

        setSortOrderCsv(ContactType.NORMAL, CompPage_Contact.getNormalNavSort());
        setSortOrderCsv(ContactType.RECENTLIST, CompPage_Contact.getNormalNavSort());
        // Traced: "5,1,2" yields cloud office, friend and group, or only cloud office and group
        // when the friend item was not registered.
        setSortOrderCsv(ContactType.CLOUD, "5,1,2");
    }

    // Each item is reachable both by its type id and by its name
    public void register(ContactItem item) {
        // A key already present is kept, so a second item with the same id or name does not
        // replace the first.
        if (!navItemsById.containsKey(item.getTypeId()))
            navItemsById.put(item.getTypeId(), item);
        if (!navItemsById.containsKey(item.getName())) {
            navItemsById.put(item.getName(), item);
        }
    }

    public void setSortOrder(ContactType navType, List<String> idsOrInitialsals) {
        // The first non-empty order for a type wins: later calls for that type do nothing, even
        // with a different list, and a null or empty list never clears an order.
        if (sortOrders.containsKey(navType)) return;
        if (idsOrInitialsals == null || idsOrInitialsals.isEmpty()) return;
        sortOrders.put(navType, idsOrInitialsals);
    }

    public void setSortOrderCsv(ContactType navType, String csv) {
        if (!TextUtils.isEmpty(csv)) {
            // Entries are matched exactly against map keys, so "5, 1" gives the keys "5" and " 1",
            // and the second finds no item.
            setSortOrder(navType, Arrays.asList(csv.split(",")));
        }
    }

    public ArrayList<ContactItem> getNavItems(ContactType navType) {
        if (navItemsById.isEmpty()) {
            return new ArrayList<>();
        }

        List<String> sortedOrder = sortOrders.get(navType);
        // A type with no order yields an empty list, not every registered item.
        if (sortedOrder == null || sortedOrder.isEmpty()) {
            return new ArrayList<>();
        }

        ArrayList<ContactItem> items = new ArrayList<>();
        // Output follows the order list: unknown keys are skipped, and a key listed twice gives
        // its item twice.
        for (String itemId : sortedOrder) {
            ContactItem item = navItemsById.get(itemId);
            if (item != null)
                items.add(item);
        }
        return items;
    }
}
