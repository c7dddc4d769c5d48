/*
 * Opens the multi-select organization node picker for a page-router request. goPageForResult reads
 * an optional title, alias-name provider key, comma-separated list of already selected node ids
 * and size limit from the PageUri parameters. It passes them, with the listener's activity context
 * and request code, to the org adapter, so the result returns under that request code. Absent
 * parameters are passed as null, or as 0 for the limit.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.text.TextUtils;

import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.Map;

import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 通讯录公用控件，多选组织节点
 */
public class CompPage_SelNodes extends CompPage_Base {
    /**
     * Name by which the router finds this component, returned by getPageName.
     */
    private static final String PAGE_SEL_NODES = "orgnode_choose_multi";


    private static final String KEY_TITLE = "title";// 标题
    private static final String KEY_ORG_NAME_ALIAS_PROVIDER_NAME = "aliasNameProvider";//自定义显示名称
    private static final String KEY_CUR_SEL_NODES = "selNodeIds";//当前已选择节点列表
    private static final String KEY_LIMIT_SIZE = "limitSize";//已选择节点编辑单限制

    public CompPage_SelNodes() {
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_SEL_NODES;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        String title = null;
        String nameProvider = null;
        // Stays null unless "selNodeIds" is non-empty, so the adapter gets null rather than an
        // empty list when nothing is preselected.
        ArrayList<Long> selNodeIds = null;
        int limitSize = 0;
        Map<String, String> params = pageUri.getParam();
        if (params != null) {
            title = params.get(KEY_TITLE);
            String curSelNodeIds = params.get(KEY_CUR_SEL_NODES);
            nameProvider = params.get(KEY_ORG_NAME_ALIAS_PROVIDER_NAME);
            if (!TextUtils.isEmpty(curSelNodeIds)) {
                // Example: "12,34" gives [12, 34]; pieces are handed to StringUtils.getLong
                // untrimmed, so spaces around ids reach that conversion as they are.
                String[] strArray = curSelNodeIds.split(",");
                selNodeIds = new ArrayList<>();
                for (int i = 0; i < strArray.length; i++) {
                    selNodeIds.add(StringUtils.getLong(strArray[i]));
                }
            }

            // Read independently of the id list; limitSize remains 0 when the parameter is absent
            // or empty.
            String limitSizeStr = params.get(KEY_LIMIT_SIZE);
            if (!TextUtils.isEmpty(limitSizeStr)) {
                limitSize = StringUtils.getInt(limitSizeStr);
            }
        }

        OrgTreeAdapterManager.getInstances().getUcOrgAdapter()
                .startSelOrgNodesActivity(listener.getActivityContext(), listener.getRequestCode(), selNodeIds, title, nameProvider, limitSize);
    }
}
