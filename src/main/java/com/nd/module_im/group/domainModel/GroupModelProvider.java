/*
 * Built-in provider that picks a model class from the tag of the locally stored group: GROUP gives
 * NormalGroupModel, DEPARTMENT gives DepartmentGroupModel, and RECOMMEND gives
 * RecommendGroupModel.
 */
package com.nd.module_im.group.domainModel;

import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

public class GroupModelProvider implements IGroupModelProvider {

    public GroupModelProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    @Override
    public IGroupModel getModel(long gid) {
        IGroupModel result = null;
        Group group = MyGroups.getInstance().getLocalGroupByGid(gid);
        if (group != null) {
            if (group.getTag() == GroupTag.GROUP.getValue()) {
                //普通群
                result = new NormalGroupModel(group);
            } else if (group.getTag() == GroupTag.DEPARTMENT.getValue()) {
                //部门群
                result = new DepartmentGroupModel(group);
            } else if (group.getTag() == GroupTag.RECOMMEND.getValue()) {
                //推荐群
                result = new RecommendGroupModel(group);
            }
        }
        // Null means the gid is not in MyGroups' local store or its tag matches none of the three,
        // which lets GroupModelFactory try other providers.
        return result;
    }
}
