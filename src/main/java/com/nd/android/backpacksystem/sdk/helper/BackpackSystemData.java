package com.nd.android.backpacksystem.sdk.helper;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The backpack's memory cache: the item types by id, the user's items and the logs of items
 * received, in the order loaded. An item whose amount falls to 0 leaves the backpack.
 */
public enum BackpackSystemData {
    INSTANCE;

    private final Map<Integer, ItemType> mItemTypes = new ConcurrentHashMap<>();
    private final List<Item> mItems = new CopyOnWriteArrayList<>();
    private final List<ItemLog> mItemLogs = new CopyOnWriteArrayList<>();

    public boolean hasItemTypeMemeryCache() {
        return !mItemTypes.isEmpty();
    }

    public boolean isItemTypeCached(int itemTypeId) {
        return mItemTypes.containsKey(itemTypeId);
    }

    public void insertOrUpdateItemTypes(List<ItemType> itemTypes) {
        for (ItemType itemType : itemTypes) {
            mItemTypes.put(itemType.getItemTypeId(), itemType);
        }
    }

    public Map<Integer, ItemType> getItemTypeCache() {
        return mItemTypes;
    }

    public ItemType getItemType(int itemTypeId) {
        return mItemTypes.get(itemTypeId);
    }

    public void replaceItem(List<Item> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void appendItems(List<Item> items) {
        mItems.addAll(items);
    }

    public void appendItem(Item item) {
        mItems.add(item);
    }

    public Item getItem(int itemId) {
        for (Item item : mItems) {
            if (item.getItemId() == itemId) {
                return item;
            }
        }
        return null;
    }

    public List<Item> getMyItemList() {
        return new ArrayList<>(mItems);
    }

    public int getMyItemSize() {
        return mItems.size();
    }

    /** Takes amount off the item's count. */
    public void reduceItemAmount(int itemId, int amount) {
        Item item = getItem(itemId);
        if (item != null) {
            updateItemCount(itemId, item.getAmount() - amount);
        }
    }

    /** Sets the item's count; at 0 or less the item leaves the backpack. */
    public void updateItemCount(int itemId, int count) {
        Item item = getItem(itemId);
        if (item == null) {
            return;
        }
        if (count > 0) {
            item.setAmount(count);
        } else {
            mItems.remove(item);
        }
    }

    public void replaceItemLogs(List<ItemLog> itemLogs) {
        mItemLogs.clear();
        if (itemLogs != null) {
            mItemLogs.addAll(itemLogs);
        }
    }

    public void appendItemLogs(List<ItemLog> itemLogs) {
        mItemLogs.addAll(itemLogs);
    }

    public List<ItemLog> getItemLogList() {
        return new ArrayList<>(mItemLogs);
    }

    public int getReceiveItemSize() {
        return mItemLogs.size();
    }

    public void clearData() {
        mItemTypes.clear();
        mItems.clear();
        mItemLogs.clear();
    }
}
