/*
 * Resolves a display name for an id from the presenter's current tree; OrgTreePresenter2 registers
 * it in init and clears it in destroy.
 */
package com.nd.android.mycontact.presenter;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.UserInfoIniter;
import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.android.mycontact.tree.node.UserNode;

class UserNameProvider implements UserInfoIniter.NameProvider {
    final OrgTreePresenter2 presenter;

    UserNameProvider(OrgTreePresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getName(long id) {
        TreeNode2 node = presenter.tree.findNodeById(id);
        // An id that is missing or not a user node falls back to the id as text, for example 1001
        // gives "1001".
        String name = "" + id;
        if(node instanceof UserNode) {
            return CommonUtil.getUsrName(((UserNode)node).getUser());
        }
        return name;
    }
}
