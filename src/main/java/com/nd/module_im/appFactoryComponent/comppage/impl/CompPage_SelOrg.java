/*
 * Opens a single-organization picker: goPageForResult takes an optional "title" parameter from the
 * PageUri and starts the org adapter's selection screen with the listener's activity context and
 * request code, so the result arrives under that request code.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 通讯录公用控件:单选组织
 */
public class CompPage_SelOrg extends CompPage_Base {
    private static final String PAGE_SELECT_ORG = "select_org";

    public CompPage_SelOrg() {
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_SELECT_ORG;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        String title = null;
        // Both the PageUri and its parameter map may be null here; in either case title stays null
        // and the picker still opens.
        if (pageUri != null && pageUri.getParam() != null) {
            if (pageUri.getParam().containsKey("title")) {
                title = pageUri.getParam().get("title");
            }
        }

        OrgTreeAdapterManager.getInstances().getUcOrgAdapter().startSelVOrg(
                listener.getActivityContext(),
                listener.getRequestCode(),
                title,// 组件将根据该标题内容显示选择组织活动的标题。
                2);
    }

}
