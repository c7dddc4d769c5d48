/*
 * Prefers the drawable that the current skin supplies for a resource id and falls back to the
 * plain resource id when the skin returns null.
 */
package com.nd.module_collections.ui.utils;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

/**
 * 设置菜单图标的工具。
 */
public class MenuIconUtils {

    /**
     * 优先使用皮肤中的图标，取不到时调用 {@link MenuItem#setIcon(int)} 方法。
     */
    public static void setMenuIcon(MenuItem item, int outerResId) {
        Drawable drawable = CommonSkinUtils.getDrawable(outerResId);
        if (drawable != null) {
            item.setIcon(drawable);
        } else {
            item.setIcon(outerResId);
        }
    }
}
