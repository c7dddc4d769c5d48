package com.nd.module_collections.ui.widget.RvItem;

import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * 搜索结果里的一条收藏，关键字高亮
 */
public interface ICollectionRvItem {
    Favorite getData();

    void setData(Favorite data, String keyword);

    /** 点击这一条时的动作（打开收藏） */
    void setClickListener(View view);
}
