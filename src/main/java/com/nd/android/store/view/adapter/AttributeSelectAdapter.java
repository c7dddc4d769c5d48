/*
 * Backs an ExpandableListView in which the user picks at most one value per attribute group. Each
 * group has a single child row: a FlowLayout holding one CheckedTextView per value of that group.
 * State lives in three maps: values per group name, disabled values per group name, and the
 * selected value index per group position. setData or setDataWithSku fills them, and every change
 * rebuilds the views through notifyDataSetChanged. A click toggles the selection and reports the
 * result through OnAttributeSelectListener.
 */
package com.nd.android.store.view.adapter;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.view.widget.FlowLayout;
import com.nd.android.storesdk.bean.common.AttributeInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttributeSelectAdapter extends BaseExpandableListAdapter {
    /**
     * Group names in display order; every group position used by the other members indexes into
     * this list.
     */
    private ArrayList<String> groups = new ArrayList<String>();
    private HashMap<String, List<String>> groupChildren = new HashMap<String, List<String>>();
    private HashMap<String, List<String>> disabledChildren = new HashMap<String, List<String>>();
    /**
     * Selected value index keyed by group position; a missing key means nothing is selected in
     * that group.
     */
    private HashMap<Integer, Integer> selectedIndices = new HashMap<Integer, Integer>();
    private OnAttributeSelectListener selectListener;

    @LayoutRes
    private int childLayoutId = R.layout.store_list_child_item_args;
    @IdRes
    private int childTextId = R.id.tv_agrs_attr_name;
    /**
     * When true, every value is drawn checked and has no click listener.
     */
    private boolean readOnly;

    public AttributeSelectAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setChildResources(@LayoutRes int childLayoutId, @IdRes int childTextId) {
        this.childLayoutId = childLayoutId;
        this.childTextId = childTextId;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        notifyDataSetChanged();
    }

    /**
     * 设置数据项
     */
    public void setData(List<String> groups, HashMap<String, List<String>> groupChildren, List<String> disabledChildren) {
        this.groups.clear();
        this.groups.addAll(groups);
        // The caller's map is kept by reference, so later changes to it show up on the next
        // redraw.
        this.groupChildren = groupChildren;

        // Selection is cleared on new data, since old indices would point at other values.
        selectedIndices.clear();
        buildDisabled(disabledChildren);

        notifyDataSetChanged();
    }

    public void setDataWithSku(List<String> groups, HashMap<String, List<String>> groupChildren, List<String> disabledChildren, SkuInfo skuInfo) {
        this.groups.clear();
        this.groups.addAll(groups);
        this.groupChildren = groupChildren;

        selectedIndices.clear();
        ArrayList<AttributeInfo> attributes = skuInfo.getAttributes();
        if (!OrderUtils.isListEmpty(attributes)) {
            for (AttributeInfo attributeInfo : attributes) {
                String groupName = attributeInfo.getName();
                String childName = attributeInfo.getValue();

                // Each SKU attribute's name and value become group and value indices, so the SKU
                // starts out selected. Example: color=red with groups [size, color] and color
                // values [blue, red] stores 1→1.
                int groupIndex = this.groups.indexOf(groupName);
                int childIndex = groupChildren.get(groupName).indexOf(childName);
                selectedIndices.put(groupIndex, childIndex);
            }
        }

        buildDisabled(disabledChildren);

        notifyDataSetChanged();
    }

    public void setDisabled(List<String> disabledChildren) {
        buildDisabled(disabledChildren);
        notifyDataSetChanged();
    }

    /**
     * Each entry has the form "group,child" and is split at commas, with the first two parts used,
     * so an entry without a comma throws. Duplicates are dropped: "color,red" given twice disables
     * red once.
     */
    private void buildDisabled(List<String> disabledChildren) {
        this.disabledChildren.clear();

        for (String disabledNode : disabledChildren) {
            String[] groupAndChild = disabledNode.split(",");
            String group = groupAndChild[0];
            String child = groupAndChild[1];

            if (!this.disabledChildren.containsKey(group)) {
                this.disabledChildren.put(group, new ArrayList<String>());
            }

            if (!this.disabledChildren.get(group).contains(child)) {
                this.disabledChildren.get(group).add(child);
            }
        }
    }

    public void setOnAttributeSelectListener(OnAttributeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getGroupCount() {
        // Counts the value map rather than the groups list, so both are expected to hold the same
        // groups.
        return groupChildren.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child, because all values of a group are drawn together in one flow row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupName(groupPosition);
    }

    public String getGroupName(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildName(groupPosition, childPosition);
    }

    public String getChildName(int groupPosition, int childPosition) {
        String group = groups.get(groupPosition);
        return groupChildren.get(group).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;

        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.store_list_group_item_args, null);
            holder = new GroupHolder();
            holder.label = (TextView) convertView.findViewById(R.id.tv_args_group);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        holder.label.setText(getGroupName(groupPosition) + " : ");

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new container and new value views are inflated on every call and convertView is
        // ignored, so checked and enabled states are always drawn fresh from the maps.
        FlowLayout childView = (FlowLayout) View.inflate(parent.getContext(), R.layout.store_list_child_container_args, null);

        List<String> children = groupChildren.get(getGroupName(groupPosition));
        for (int i = 0; i < children.size(); i++) {
            View item = View.inflate(parent.getContext(), childLayoutId, null);
            CheckedTextView textView = (CheckedTextView) item.findViewById(childTextId);
            textView.setText(children.get(i));

            if (readOnly) {
                textView.setChecked(true);
                textView.setOnClickListener(null);
            } else {
                // The stored Integer is unboxed for the comparison with i, so this compares
                // values, not references.
                if (selectedIndices.containsKey(groupPosition) && selectedIndices.get(groupPosition) == i) {
                    textView.setChecked(true);
                } else {
                    textView.setChecked(false);
                }

                // A disabled value stays enabled while it is the selected one, so the user can
                // still deselect it.
                if (disabledChildren.containsKey(getGroupName(groupPosition))) {
                    if (disabledChildren.get(getGroupName(groupPosition)).contains(children.get(i))) {
                        if (!textView.isChecked()) {
                            textView.setEnabled(false);
                        } else {
                            textView.setEnabled(true);
                        }
                    } else {
                        textView.setEnabled(true);
                    }
                } else {
                    textView.setEnabled(true);
                }

                // Each value gets its own listener that carries its group and value indices.
                textView.setOnClickListener(new ChildClickListener(groupPosition, i));
            }

            childView.addView(item);
        }

        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ChildClickListener implements View.OnClickListener {
        int groupIndex;
        int childIndex;

        public ChildClickListener(int groupIndex, int childIndex) {
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicking the selected value clears the group's selection, and clicking another value
            // replaces it. Example: with group 0 at value 2, clicking value 2 removes the key,
            // while clicking value 1 stores 0→1.
            if (selectedIndices.containsKey(groupIndex)) {
                if (selectedIndices.get(groupIndex) == childIndex) {
                    selectedIndices.remove(groupIndex);
                } else {
                    selectedIndices.put(groupIndex, childIndex);
                }
            } else {
                selectedIndices.put(groupIndex, childIndex);
            }

            notifyDataSetChanged();

            // selected is true when the click left this value selected, and false when it cleared
            // it.
            if (selectListener != null) {
                selectListener.onAttributeSelected(
                        selectedIndices.containsKey(groupIndex) && selectedIndices.get(groupIndex) == childIndex,
                        getGroupName(groupIndex),
                        getChildName(groupIndex, childIndex));
            }
        }
    }

    private static class GroupHolder {
        TextView label;

        private GroupHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public interface OnAttributeSelectListener {
        void onAttributeSelected(boolean selected, String group, String child);
    }
}
