/*
 * Switches a TabLayout between fixed and scrollable mode by comparing 70dp per tab against the
 * screen width, and changes the mode only when it differs.
 */
package com.nd.hy.android.lesson.core.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.device.ResourceUtils;

public class TabUtil {

    public static void setTabModeByCount(Context context, TabLayout tabLayout){
        if(context == null || tabLayout == null){
            return ;
        }
        int currentMode = tabLayout.getTabMode();

        // For example, 5 tabs at density 3 need 5 × 210 = 1050 px, which fits a 1080 px screen, so
        // the result is MODE_FIXED.
        final int tabSize = ResourceUtils.dpToPx(context, 70) * tabLayout.getTabCount();

        final int  windowWidth = AndroidUtil.getScreenDimention(context)[0];
        int selectMode = currentMode;
        if(tabSize > windowWidth){
            selectMode = TabLayout.MODE_SCROLLABLE;
        }else {
            selectMode = TabLayout.MODE_FIXED;
        }

        if(currentMode != selectMode){
            tabLayout.setTabMode(selectMode);
        }
    }
}
