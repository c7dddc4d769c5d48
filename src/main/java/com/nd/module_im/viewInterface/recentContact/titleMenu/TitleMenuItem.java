/*
 * Contract for a title menu entry: getKey matches it to TitleMenuManager's sort keys, getUrl
 * drives TitleMenuLoader's duplicate check, and onClick runs its action.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu;

import android.content.Context;

public interface TitleMenuItem {

    /**
     * 目的是区分是否相同项
     */
    int getId();

    /**
     * 应该使用context获取的string
     */
    String getTitle(Context context);

    /**
     * 应该使用R.drawable中的id
     */
    int getIcon();

    /**
     * 优先级
     */
    int getPriority();

    /**
     * 需要输出的uri
     */
    String getUrl();

    /**
     * 用于在排序配置中查找对应项的key
     */
    String getKey();

    /**
     * 菜单项被点击时调用
     */
    void onClick(Context context);
}
