/*
 * Static helpers for theme and skin resources. They resolve a theme attribute to a resource id,
 * load the resources of an external package file, and pick a menu icon from the current skin.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MenuItem;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

/**
 * 主题资源采集工具
 */

public class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * 获取主题属性对应的资源id
     *
     * @param context Context引用
     * @param attr    属性
     * @return 资源id，获取不到值时为0
     */
    public static int getAttrResourceId(Context context, int attr) {
        int resourceId = 0;
        try {
            TypedValue value = new TypedValue();
            // An unresolved attribute or any exception leaves the id at 0, so callers must treat 0
            // as not found.
            context.getTheme().resolveAttribute(attr, value, true);

            resourceId = value.resourceId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resourceId;
    }

    /**
     * 获取指定路径下的全部资源表，加载与参数相同的资源包
     *
     * @param context  Context上下文
     * @param filePath 文件路径
     * @return 包含指定apk包中所有资源的资源表
     * @throws Exception
     */
    public static Resources getPackageResource(Context context, String filePath) throws Exception {
        // AssetManager's constructor and addAssetPath are reached by reflection, and any failure
        // is thrown to the caller. Reusing the context's display metrics and configuration makes
        // the new Resources pick qualifiers for the current device.
        AssetManager assetManager = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assetManager, filePath);
        Resources superRes = context.getResources();
        return new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
    }

    public static void setMenuIconFromSkin(MenuItem menuItem, int iconRes) {
        // A skin drawable takes priority, and without one the plain resource id is used.
        Drawable iconDrawable = CommonSkinUtils.getDrawable(iconRes);
        if (iconDrawable != null) {
            menuItem.setIcon(iconDrawable);
        } else {
            menuItem.setIcon(iconRes);
        }
    }


}
