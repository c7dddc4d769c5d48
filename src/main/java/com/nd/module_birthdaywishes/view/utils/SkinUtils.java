/*
 * Sets menu icons from the current skin when the skin supplies the drawable, and falls back to the
 * app's own resource otherwise.
 */
package com.nd.module_birthdaywishes.view.utils;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 皮肤的工具类
 */
public class SkinUtils {

    private SkinUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void setMenuIconFromSkin(MenuItem menuItem, int drawableId) {
        if (menuItem != null) {
            Drawable back = CommonSkinUtils.getDrawable(drawableId);
            // A null skin drawable means the id is set as a plain resource instead.
            if (back == null) {
                menuItem.setIcon(drawableId);
            } else {
                menuItem.setIcon(back);
            }
        }
    }
}
