/*
 * Picks a TabLayout mode by giving each tab 70 dp and comparing the total with the first value
 * from AndroidUtil.getScreenDimention: if 70 dp is 210 px and that value is 1080, five tabs (1050)
 * stay fixed and six (1260) scroll.
 */
package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.device.ResourceUtils;

public class TabUtil {

    public static void setTabModeByCount(Context context, TabLayout tabLayout) {
        if (context != null && tabLayout != null) {
            int oldMode = tabLayout.getTabMode();
            int tabMode = ResourceUtils.dpToPx(context, 70.0F) * tabLayout.getTabCount() > AndroidUtil.getScreenDimention(context)[0] ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED;
            if (oldMode != tabMode) {
                tabLayout.setTabMode(tabMode);
            }
        }
    }

}
