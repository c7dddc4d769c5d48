/*
 * Backs a list of selectable groups. setItems stores the selection holder and copies the items,
 * and getView binds each row with its item and with whether the item's gid is in the selection.
 */
package com.nd.module_im.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.bean.GroupItem;
import com.nd.module_im.group.bean.SelectionHolder;
import com.nd.module_im.group.views.SelGroupsItemView;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

public class SelectGroupsAdapter extends BaseAdapter {
    /**
     * Filled by copying in setItems; never null.
     */
    private List<GroupItem> items = new ArrayList<>();

    /**
     * Must be set by setItems before rows are drawn, since isSelected reads it for every row.
     */
    private SelectionHolder selection;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;

        if (convertView == null) {
            LayoutInflater holder = StyleUtils
                    .getThemeInflater(parent.getContext(), R.style.im_chat_IMModuleTheme);
            result = holder.inflate(R.layout.im_chat_sel_groups_list_item, parent, false);
        } else {
            result = convertView;
        }

        GroupItem item = getItemAt(position);
        // The layout's root view must be a SelGroupsItemView for this cast.
        SelGroupsItemView view = (SelGroupsItemView) result;
        view.bind(isSelected(item.getGroup()), item);
        return result;
    }

    private boolean isSelected(Group group) {
        // The selection is keyed by the gid as a string, e.g. gid 42 is looked up as "42".
        String key = "" + group.getGid();
        return selection.hasMember(key);
    }

    public void setItems(SelectionHolder selection, List<GroupItem> items) {
        this.selection = selection;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public GroupItem getItemAt(int position) {
        // Returns null for negative or too-large positions.
        return position >= 0 && position < this.items.size() ? this.items.get(position) : null;
    }
}
