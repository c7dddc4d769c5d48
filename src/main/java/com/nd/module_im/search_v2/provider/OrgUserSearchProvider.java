/*
 * Searches users of the organization tree through its adapter a page at a time, and keeps only the
 * users that SearchMatchUtils also matches against the query.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.search_v2.item.UserItem;
import com.nd.module_im.search_v2.match.MatchResult;
import com.nd.module_im.search_v2.match.SearchMatchUtils;

import java.util.ArrayList;
import java.util.List;

public class OrgUserSearchProvider implements SearchProvider<UserItem> {



    @Override
    public List<UserItem> search(String query, int offset, int limit) throws Exception {
        final List<UserItem> result = new ArrayList<>();
        // When organization search is unavailable, an empty list is returned.
        if (CompPage_OrgTree.isOrgSearchAvailable()){
            IOrgTreeAdapter ucOrgAdapter = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();
            if (IMComConfig.getVOrgListVisible() && CompPage_OrgTree.isSearchUserFromWholeVOrg() && CompPage_OrgTree.isSupportVOrg()){
                // When all three conditions hold, the adapter's search scope is set to 0L with an
                // empty name before searching.
                ucOrgAdapter.setSearchOrg(0L,"");
            }
            List<IUser> users = ucOrgAdapter.search(query, offset, limit);
            for (IUser user1 : users) {

                //命中条件才显示
                MatchResult match = SearchMatchUtils.matchUser(query, user1);

                // Non-matching users are dropped, so the list can be shorter than the page the
                // adapter returned.
                if (match != MatchResult.NO_MATCH) {
                    result.add(UserItem.fromUser(user1, match));
                }
            }
        }

        return result;
    }

    /**
     * Because it is remote, the presenter asks it for 20 items at a time and may pick it as the
     * paged provider.
     */
    @Override
    public boolean isRemote() {
        return true;
    }
}
