/*
 * Searches locally stored groups with three local lookups, for discussions, groups and
 * departments, each without a limit. It returns their results joined in that order as GroupItems.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.module_im.search_v2.item.GroupItem;
import com.nd.module_im.search_v2.match.MatchResult;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

public class GroupSearchProvider implements SearchProvider<GroupItem> {
    @Override
    public List<GroupItem> search(String query, int offset, int limit) throws ResourceException,DbException {
        // offset and limit are ignored, and a database or resource failure from any lookup
        // propagates to the caller.
        final List<Group> groups1 = _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.DiscussionSearchByLocal, query, 0, Integer.MAX_VALUE);
        final List<Group> groups2 = _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.GroupSearchByLocal, query, 0, Integer.MAX_VALUE);
        final List<Group> groups3 = _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.DepartmentSearchByLocal, query, 0, Integer.MAX_VALUE);


        List<GroupItem> groups = new ArrayList<>();
        for (Group group : groups1) {
            // Each item is keyed by its gid as text and marked MatchResult.START, whichever part
            // of the name matched. A group found by two lookups is added twice, and the
            // presenter's id filter keeps the first copy.
            groups.add(GroupItem.create(String.valueOf(group.getGid()), group.getConvid(), group.getGroupName(), MatchResult.START));
        }
        for (Group group : groups2) {
            groups.add(GroupItem.create(String.valueOf(group.getGid()), group.getConvid(), group.getGroupName(), MatchResult.START));
        }
        for (Group group : groups3) {
            groups.add(GroupItem.create(String.valueOf(group.getGid()), group.getConvid(), group.getGroupName(), MatchResult.START));
        }
        return groups;
    }

    @Override
    public boolean isRemote() {
        return false;
    }
}
