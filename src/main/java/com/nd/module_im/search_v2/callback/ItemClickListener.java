package com.nd.module_im.search_v2.callback;

import android.os.Bundle;
import android.view.View;

import com.nd.module_im.search_v2.item.SearchItem;

/**
 * 列表项点击事件.
 */
public interface ItemClickListener<T extends SearchItem> {
    /**
     * 列表项点击.
     */
    void onClick(View v, T item, Bundle extraData);
}
