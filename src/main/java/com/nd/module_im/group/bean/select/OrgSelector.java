/*
 * Launches the organization-tree node picker through the UC org adapter in one of three variants,
 * each given the same request code, limit, fixed and current selections, and over-limit toast.
 */
package com.nd.module_im.group.bean.select;

import android.app.Activity;
import android.content.Context;

import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.group.bean.GroupSelector;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 从组织架构中选择
 */
public class OrgSelector implements GroupSelector {

    public OrgSelector() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getTitle(Context context) {
        // The title comes from a fixed string resource.
        return context.getString(R.string.im_chat_select_from_org);
    }

    @Override
    public void startSelect(Activity activity, int requestCode,
                            ArrayList<String> changeUris, ArrayList<String> currSelUris, int limitCount,
                            String exceedToast) {
        IOrgTreeAdapter adapter = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();

        // The virtual-org variants need both the adapter's availability and the component's
        // support; if either is false the plain picker is used.
        if (adapter.isVOrgAvailable() && CompPage_OrgTree.isSupportVOrg()) {
            // The merged variant is chosen when user search should span the whole virtual org.
            if (CompPage_OrgTree.isSearchUserFromWholeVOrg()) {
                adapter.startSelNodesActivity_VOrgMerge(activity, requestCode,
                        limitCount, changeUris, currSelUris, exceedToast);
            } else {
                adapter.startSelNodesActivity_VOrg(
                        activity, requestCode,
                        limitCount, changeUris, currSelUris, exceedToast);
            }
        } else {
            // Fallback picker with the same arguments.
            adapter.startSelNodesActivity(activity, requestCode, limitCount,
                    changeUris, currSelUris, exceedToast);
        }
    }
}
