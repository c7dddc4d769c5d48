/*
 * Produces a non-null list of common setting items for a Context; each item inflates its own View.
 */
package com.nd.android.im.extend.interfaces.view.settingitem;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

public interface ICommonSettingItemCreator {
    /**
     * 创建通用设置项
     * @return 被创建出来的通用设置项
     */
    @NonNull
    List<ICommonSettingItem> create(@NonNull Context context);
}
