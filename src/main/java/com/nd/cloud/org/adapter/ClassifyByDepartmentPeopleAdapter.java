package com.nd.cloud.org.adapter;

import com.nd.cloud.base.adapter.tree.TreeAdapter;
import com.nd.cloud.base.adapter.tree.TreeItem;
import com.nd.cloud.base.adapter.tree.TreeList;
import com.nd.cloud.org.entity.OrgPeople;

import java.util.List;

/**
 * The department tree with its people; an excluded person's row is disabled.
 */
public class ClassifyByDepartmentPeopleAdapter extends TreeAdapter {
    private final List<String> mExcludeIds;

    @SuppressWarnings("unchecked")
    public ClassifyByDepartmentPeopleAdapter(TreeList dataSource, List<String> excludeIds, TreeAdapterViewGetter getter) {
        super(dataSource, getter);
        mExcludeIds = excludeIds;
    }

    @Override
    public boolean isEnabled(int position) {
        TreeItem item = getItem(position);
        return !(item instanceof OrgPeople) || mExcludeIds == null
                || !mExcludeIds.contains(String.valueOf(((OrgPeople) item).getPersonId()));
    }
}
