package com.nd.module_collections.ui.widget.ListItem;

import android.support.v4.app.Fragment;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * 收藏列表的一行
 */
public interface ICollectionListItem {
    Favorite getData();

    void setData(Favorite data, boolean showDivider, boolean isMultiChoiceMode);

    /** 点击这一行时的动作（打开收藏），fragment 为所在的列表 */
    void setClickListener(Fragment fragment, int position);
}
