/*
 * Abstract base for presenters that must both report a page id and listen for badge changes;
 * subclasses supply the tab list and the accessibility content descriptions.
 */
package com.nd.component.mvc.presenter;

import com.nd.component.Accessibility.TabContentDescription;
import com.nd.component.mvc.data.ITabInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.IBadgetChangeExtendListener;

import java.util.ArrayList;

public abstract class AbsPresenter implements IPresenterExt,IBadgetChangeExtendListener {

    public AbsPresenter() {
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化导航
     */
    public abstract ArrayList<ITabInfo> getTabItemInfoList();

    public abstract String generateContentDescription(TabContentDescription tabContentDescription);


}
