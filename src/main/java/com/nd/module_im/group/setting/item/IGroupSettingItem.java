/*
 * Contract for one group setting row: supply its View, fill it from a detail map, toggle whether
 * it can be used, and destroy it.
 */
package com.nd.module_im.group.setting.item;

import android.support.annotation.Keep;
import android.view.View;

import java.util.Map;

@Keep
public interface IGroupSettingItem {
    View getView();
    void initItem(Map<String, Object> detail);
    void destroy();
    void setOperable(boolean isOperable);
}
