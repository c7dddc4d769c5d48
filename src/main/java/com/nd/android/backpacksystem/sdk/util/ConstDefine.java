package com.nd.android.backpacksystem.sdk.util;

import android.content.Context;

import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.dao.ItemTypeDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The flowers' item type: the first type of the flower item group, asked of the backpack service
 * once and kept on the device.
 */
public final class ConstDefine {
    /** The item group of flowers. */
    public static final int FLOWER_ITEM_GROUP = 1;
    private static final String SP = "flower_shareperfercens";
    private static final String KEY = "flower_item_type";

    private ConstDefine() {
    }

    /** The kept flower item type, 0 before it was asked for. */
    public static int getFlowerItemTypeFromLocal(Context context) {
        return context.getSharedPreferences(SP, Context.MODE_PRIVATE).getInt(KEY, 0);
    }

    /** The flower item type, asked of the service when none is kept (0 when it has none). */
    public static int getFlowerItemType(Context context) throws DaoException {
        int type = getFlowerItemTypeFromLocal(context);
        if (type <= 0) {
            ItemType itemType = new ItemTypeDao().getItemTypeByItemGroup(FLOWER_ITEM_GROUP, 0, 1);
            if (itemType != null) {
                type = itemType.getItemTypeId();
                context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit().putInt(KEY, type).apply();
            }
        }
        return type;
    }
}
