package com.nd.component.utils;

import com.nd.component.MainComponent;
import com.nd.component.MainContainerActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * Tells which container activity shows a main component page: "main" opens the tab container,
 * "main_fragment" the fragment container.
 */
public class ContainerHelper {

    private final String mPageName;

    public ContainerHelper(PageUri pageUri) {
        mPageName = pageUri == null ? null : pageUri.getPageName();
    }

    public boolean canSupport() {
        return MainComponent.MAIN.equals(mPageName) || MainComponent.MAIN_FRAGMENT.equals(mPageName);
    }

    public String getContainerClassName() {
        if (MainComponent.MAIN_FRAGMENT.equals(mPageName)) {
            return "com.nd.component.FragmentContainerActivity";
        }
        return MainContainerActivity.class.getName();
    }

    /**
     * The container of a page whose page id is not the main page's; it runs as a sub main page.
     */
    public String getSubContainerClassName() {
        return getContainerClassName();
    }
}
