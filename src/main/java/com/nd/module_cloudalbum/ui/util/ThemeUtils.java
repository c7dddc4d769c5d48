/*
 * Sets a menu item's icon from the current skin when the skin supplies a drawable for the resource
 * id, otherwise from the plain resource.
 */
package com.nd.module_cloudalbum.ui.util;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

public class ThemeUtils {

    private ThemeUtils(){
    }

    public static void setMenuIconFromSkin(MenuItem menuItem, int resId){
        Drawable drawable = CommonSkinUtils.getDrawable(resId);
        if(drawable == null){
            menuItem.setIcon(resId);
        } else {
            menuItem.setIcon(drawable);
        }
    }
}
