/*
 * Switches a TabLayout between fixed and scrollable mode depending on whether all its tabs fit
 * across the screen.
 */
package com.nd.hy.android.platform.course.core.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.imapp.fix.Hack;

public class TabUtil {

    public TabUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Gives each tab 70 dp and uses fixed mode when the total is at most the first screen
     * dimension, otherwise scrollable. At 3 px per dp, 5 tabs need 1050 px and fit in 1080, while
     * 6 need 1260 and scroll. Null arguments do nothing, and the mode is set only when it changes.
     */
    public static void setTabModeByCount(Context context, TabLayout tabLayout) {
        if (context == null || tabLayout == null) {
            return;
        }

        int currentTabMode = tabLayout.getTabMode();
        int tabModeByWidth = ResourceUtils.dpToPx(context, 70) * tabLayout.getTabCount() <= AndroidUtil.getScreenDimention(context)[0] ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE;
        if (currentTabMode != tabModeByWidth) {
            tabLayout.setTabMode(tabModeByWidth);
        }
    }
}
