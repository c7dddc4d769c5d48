package com.nd.android.backpacksystem.sdk.bean;

/**
 * Something that names an item type (an item, a log of items), whose type is looked up in the
 * item type cache.
 */
public interface ItemTypeIdentifiable {
    int getItemTypeId();
}
