package com.nd.android.backpacksystem.sdk;

import com.nd.android.backpacksystem.sdk.dao.ItemTypeDao;
import com.nd.android.backpacksystem.sdk.service.ConfigsService;
import com.nd.android.backpacksystem.sdk.service.FlowerService;
import com.nd.android.backpacksystem.sdk.service.GiftBagService;
import com.nd.android.backpacksystem.sdk.service.ItemLogService;
import com.nd.android.backpacksystem.sdk.service.ItemService;

/**
 * The backpack SDK's services (on the server of {@code pack_url}).
 */
public final class BackpackManager {
    private static final BackpackManager INSTANCE = new BackpackManager();

    private final ItemService mItemService = new ItemService();
    private final ItemTypeDao mItemTypeService = new ItemTypeDao();
    private final ItemLogService mItemLogService = new ItemLogService();
    private final GiftBagService mGiftBagService = new GiftBagService();
    private final FlowerService mFlowerService = new FlowerService();
    private final ConfigsService mConfigsService = new ConfigsService();

    private BackpackManager() {
    }

    public static BackpackManager getInstance() {
        return INSTANCE;
    }

    public ItemService getItemService() {
        return mItemService;
    }

    /** The item types (the DAO's calls are the service's). */
    public ItemTypeDao getItemTypeService() {
        return mItemTypeService;
    }

    public ItemLogService getItemLogService() {
        return mItemLogService;
    }

    public GiftBagService getGiftBagService() {
        return mGiftBagService;
    }

    public FlowerService getFlowerService() {
        return mFlowerService;
    }

    public ConfigsService getConfigsService() {
        return mConfigsService;
    }
}
