/*
 * Keeps item type data in three layers: the in-memory BackpackSystemData singleton, a local
 * database via DBHelper, and the server. prepareItemTypeData fills memory from the database when
 * memory is empty and decides whether a refresh is forced. It then calls incFetchItemTypes, which
 * pages changes from the server into both memory and database. The last successful fetch time is
 * kept in the im_backpack_system_sp preferences under key_item_type_updatetime, and a stored 0
 * makes the next fetch start from time 0.
 */
package com.nd.android.backpacksystem.sdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.bean.ItemTypeIdentifiable;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 背包数据缓存。
 *
 */
public class BackpackServiceHelper {

    public static final int FETCH_SIZE_EACH_TIME_100 = 100;

    // 从服务器增量更新的时间间隔：2小时
    private static final int UPDATE_FROM_SERVER_INTERVAL = 2 * 60 * 60 * 1000;
    private static final Object LOCK = new Object();

    public BackpackServiceHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 1.检查内存中是否有数据 2.如果没有 则从DB重载 3.结合传进来的数据对比 4.如果有必要 则从网络分页更新数据
     * 网络更新规则:
     * 1.传进来的条目未被缓存
     * 2.本地缓存没有时
     * 3.距上次更新已超过更新间隔
     * @param context
     * @param itemTypeList
     */
    public static void prepareItemTypeData(Context context, List<? extends ItemTypeIdentifiable> itemTypeList) {
        boolean shouldFetch = false;
        if (!BackpackSystemData.INSTANCE.hasItemTypeMemeryCache()) {
            // 重载数据库
            DBHelper dbHelper = new DBHelper(context);
            List<ItemType> data = dbHelper.getAllItemType();
            dbHelper.close();
            // A null or empty database forces a fetch and resets the stored time to 0, so the
            // server is asked from the beginning.
            if (data == null || data.isEmpty()) {
                shouldFetch = true;
                // 重置更新定时器
                SharedPreferences sp = context.getSharedPreferences("im_backpack_system_sp", Context.MODE_PRIVATE);
                sp.edit().putLong("key_item_type_updatetime", 0).commit();
            } else {
                BackpackSystemData.INSTANCE.insertOrUpdateItemTypes(data);
            }
        }
        // Any passed-in id that memory does not hold forces a fetch even within the interval. A
        // null or empty list adds no reason to fetch.
        if (itemTypeList != null && !itemTypeList.isEmpty()) {
            for (ItemTypeIdentifiable itemType : itemTypeList) {
                if (!BackpackSystemData.INSTANCE.isItemTypeCached(itemType.getItemTypeId())) {
                    shouldFetch = true;
                    break;
                }
            }
        }
        incFetchItemTypes(context, shouldFetch);
    }

    /**
     * 1.每次分页获取100条，直至返回少于100条 2.最多获取100页，以防止数据过载
     * @param context
     * @param forceUpdate 为true时不等待更新间隔
     */
    public static void incFetchItemTypes(Context context, boolean forceUpdate) {
        SharedPreferences sp = context.getSharedPreferences("im_backpack_system_sp", Context.MODE_PRIVATE);
        long lastFetchTime = sp.getLong("key_item_type_updatetime", 0);
        long currTime = System.currentTimeMillis();
        // The interval is 7,200,000 ms, so after a fetch at time T a timed refresh is allowed from
        // T + 7,200,000. A stored 0 makes timesUp true at any current clock.
        boolean timesUp = (currTime - lastFetchTime) >= UPDATE_FROM_SERVER_INTERVAL;
        if (forceUpdate || timesUp) {
            List<ItemType> result = new ArrayList<ItemType>();
            // The stored time moves to currTime, taken before the fetch, only when all pages
            // succeeded, even if none brought data. On failure the old time stays, and the next
            // call asks with the same updatetime.
            if (fetchItemTypes(result, lastFetchTime)) {
                if (!result.isEmpty()) {
                    BackpackSystemData.INSTANCE.insertOrUpdateItemTypes(result);
                    DBHelper dbHelper = new DBHelper(context);
                    dbHelper.beginTransaction();
                    for (ItemType itemType : result) {
                        dbHelper.insertOrUpdateItemType(itemType, true);
                    }
                    dbHelper.endTransaction();
                    dbHelper.close();
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("key_item_type_updatetime", currTime);
                editor.commit();
            }
        }
    }

    /**
     * @param result
     * @param lastFetchTime
     * @return 是否成功执行
     */
    private static boolean fetchItemTypes(List<ItemType> result, long lastFetchTime) {
        // 最多分页100次
        for (int i = 0; i < 100; i++) {
            try {
                // The offset is the current size of result, so pages ask for 0, 100, 200 and so
                // on. With 250 new types the pages return 100, 100 and 50, and the short third
                // page returns true.
                List<ItemType> data = BackpackManager.getInstance().getItemTypeService()
                        .getItemTypeList(lastFetchTime, result.size(), FETCH_SIZE_EACH_TIME_100);
                // A null page or any exception returns false, so the caller stores nothing,
                // although rows already added remain in result.
                if (data == null) {
                    return false;
                }
                result.addAll(data);
                if (data.size() < FETCH_SIZE_EACH_TIME_100) {
                    return true;
                }
            } catch (Exception e) {
                Logger.e("@@", "fetchData, getItemTypeList err:" + e.getMessage());
                return false;
            }
        }
        // Reached only after 100 full pages, so 10,000 types with no short page also count as
        // failure.
        return false;
    }

    public static void clearItemTypesCache(Context context) {
        // A null context does nothing. Otherwise the stored time, memory and database are all
        // cleared, so the next prepareItemTypeData reloads from the server.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("im_backpack_system_sp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("key_item_type_updatetime", 0);
            editor.commit();
            BackpackSystemData.INSTANCE.clearData();
            DBHelper helper = new DBHelper(context.getApplicationContext());
            helper.clearDatabase();
            helper.close();
        }
    }

    /**
     * 先查内存缓存，未命中时从数据库读取
     * @param context
     * @param itemTypeId
     * @return
     */
    public String[] getItemTypeThanksMessages(Context context, int itemTypeId) {
        // With a null list, this loads memory from the database if needed and fetches only when
        // the database is empty or the interval has passed.
        prepareItemTypeData(context, null);
        Map<Integer, ItemType> d = BackpackSystemData.INSTANCE.getItemTypeCache();
        String[] result = null;
        ItemType itemType = d.get(itemTypeId);
        if (itemType != null) {
            result = itemType.getReceiveMsg();
        } else {
            // On a memory miss, the thank messages for this id are read from the database instead.
            DBHelper dbHelper = new DBHelper(context);
            result = dbHelper.getThankMessages(itemTypeId);
            dbHelper.close();
        }
        return result;
    }
}
