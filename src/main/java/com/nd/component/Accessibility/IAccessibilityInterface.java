/*
 * Accessibility callbacks: one receives a single tab's badge description, the other the whole tab
 * list when focus changes.
 */
package com.nd.component.Accessibility;

import com.nd.component.mvc.data.ITabInfo;

import java.util.ArrayList;

public interface IAccessibilityInterface {

    /**
     * 底导角标发生变化
     */
    void onTabBadgetChanged(TabContentDescription tabContentDescription);

    /**
     * 当发生Tab切换时
     */
    void onTabFocusChanged(ArrayList<ITabInfo> tabInfos);

}
