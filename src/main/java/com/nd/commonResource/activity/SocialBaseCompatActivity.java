package com.nd.commonResource.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

/**
 * The base screen of the social components: the common resource screen, with its skin and theme
 * lifecycles, whose own theme (initTheme) is set before it is created.
 */
public class SocialBaseCompatActivity extends CommonBaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTheme();
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the screen's theme; by default the manifest's stays.
     */
    protected void initTheme() {
    }

    /**
     * Gives a menu item the skin's icon for the resource, else the resource itself.
     */
    protected void setMenuIconFromSkin(MenuItem menuItem, int iconRes) {
        Drawable icon = CommonSkinUtils.getDrawable(iconRes);
        if (icon != null) {
            menuItem.setIcon(icon);
        } else {
            menuItem.setIcon(iconRes);
        }
    }
}
