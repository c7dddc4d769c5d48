/*
 * Opens a single-select organization node picker: goPageForResult reads an optional preselected
 * node id and title from the PageUri parameters and starts the org adapter's node selection screen
 * with the listener's activity context and request code.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.text.TextUtils;

import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 通讯录公用控件：单选组织节点
 */
public class CompPage_SelOrgNode extends CompPage_Base {
    private static final String PAGE_SEL_ORGNODE = "orgnode_choose_single";//单选组织节点

    public CompPage_SelOrgNode() {
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_SEL_ORGNODE;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        //1.从PageUri获取附带的参数Map 用于不同组件间的参数传递
        Map<String, String> params = pageUri.getParam();

        //2.读取参数
        String title = null;
        String selNodeIdStr = null;

        // Remains 0 when the map is null or "selNodeId" is missing or empty; otherwise the string
        // goes through StringUtils.getLong, so "1024" becomes 1024.
        long selNodeId = 0;

        // Only the map is null-checked; pageUri itself must be non-null.
        if (params != null) {
            selNodeIdStr = params.get("selNodeId");
            title = params.get("title");
        }

        if (!TextUtils.isEmpty(selNodeIdStr)) {
            selNodeId = StringUtils.getLong(selNodeIdStr);
        }

        //根据PageUri的参数
        OrgTreeAdapterManager.getInstances().getUcOrgAdapter().startSelOrgNodeActivity(
                listener.getActivityContext(),
                listener.getRequestCode(),
                selNodeId,
                null,
                title);
    }
}
