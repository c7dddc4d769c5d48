/*
 * Switches a TabLayout between scrollable and fixed mode by comparing an estimate of 70 dp per tab
 * with the screen width.
 */
package com.nd.hy.android.platform.course.core.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.device.ResourceUtils;

public class TabUtil {
	 /**
     * 标签总宽度超出屏幕宽度时使用可滚动模式，否则使用固定模式
     */
    public static void setTabModeByCount(Context context,TabLayout tabLayout){
	    // A null context or tab layout leaves the layout unchanged.
	    if(context != null && tabLayout != null){
	        int originMode = tabLayout.getTabMode();
	        int tabMode;
            // If 70 dp converts to 210 px, five tabs need 1050 px, which fits within 1080 px and
            // gives fixed mode; six tabs need 1260 px and scroll.
            if(ResourceUtils.dpToPx(context,70)*tabLayout.getTabCount()>AndroidUtil.getScreenDimention(context)[0]){
                tabMode = TabLayout.MODE_SCROLLABLE;
            }else {
                tabMode = TabLayout.MODE_FIXED;
            }
            // The mode is set only when it changes.
            if(tabMode != originMode){
                tabLayout.setTabMode(tabMode);
            }
        }
    }
}
