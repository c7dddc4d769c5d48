/*
 * Feeds an expandable list of forum categories: top-level categories are the groups and their
 * children are the child rows, both read straight from the ForumCategoryList passed in. Each new
 * row gets an ExRadioButton that is added to one shared ExRadioGroup, and each button is tagged
 * with its category id. Group rows also have an expand icon tagged with the group position. Clicks
 * on that icon reach onClick, which forwards the tag to OnCategoryClickListener. The first bind of
 * group 0 checks its radio button, and autoSelectFirst then stays false.
 */
package com.nd.schoollife.ui.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.nd.android.forum.bean.section.ForumCategoryInfo;
import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.ui.team.view.ExRadioButton;
import com.nd.schoollife.ui.team.view.ExRadioGroup;
import com.nd.sdp.imapp.fix.Hack;

import utils.LanguageUtils;

public class CommunityForumCategoryAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Holds the views a row needs; child rows leave expandIcon null.
     */
    class CategoryViewHolder {
        public ImageView expandIcon;
        public ExRadioButton radioButton;

        CategoryViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Cleared after the first bind of group 0, so later rebinds do not check it again; setting it
     * back to true makes the next bind of group 0 check it.
     */
    public boolean autoSelectFirst = true;

    /**
     * Each radio button created for a new row, group or child, is added here once; recycled rows
     * reuse buttons already in the group.
     */
    public ExRadioGroup radioGroup = new ExRadioGroup();

    /**
     * Receives the value stored in the clicked view's tag.
     */
    public static interface OnCategoryClickListener {
        public void onCategoryClick(int cateId);
    }

    private Context context;
    private LayoutInflater inflater;
    private ForumCategoryList categoryList;

    private OnCategoryClickListener categoryClickListener;

    public CommunityForumCategoryAdapter(Context paramContext, ForumCategoryList cList) {
        this.context = paramContext;
        this.categoryList = cList;
        this.inflater = LayoutInflater.from(this.context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        categoryClickListener = listener;
    }

    @Override
    public int getGroupCount() {
        // A missing list or item list gives an empty list.
        if (categoryList == null || categoryList.getItems() == null) {
            return 0;
        }

        LogUtil2.debug("getGroupCount", "size:" + categoryList.getItems().size());
        return categoryList.getItems().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Each level is checked for null, so a group without a children list shows no child rows.
        if (categoryList != null
                && categoryList.getItems() != null
                && categoryList.getItems().get(groupPosition) != null
                && categoryList.getItems().get(groupPosition).getChildren() != null) {

            LogUtil2.debug("getChildrenCount", "size:"
                    + categoryList.getItems().get(groupPosition).getChildren().size());
            return categoryList.getItems().get(groupPosition).getChildren().size();
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null; the view methods read categories directly from categoryList.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, and hasStableIds reports them as stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Only the expand icon registers this listener, and its tag is the group position set in
     * getGroupView, so the value passed as cateId is that position.
     */
    @Override
    public void onClick(View paramView) {
        if (this.categoryClickListener != null) {
            this.categoryClickListener.onCategoryClick(((Integer) paramView.getTag()).intValue());
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CategoryViewHolder categoryViewHolder = null;
        LogUtil2.debug("getGroupView", "groupPosition:" + groupPosition);
        if (convertView == null) {
            categoryViewHolder = new CategoryViewHolder();
            // Inflated without a parent, so inflate does not apply layout params from the XML
            // root.
            convertView = this.inflater.inflate(R.layout.forum_category_item, null);

            categoryViewHolder.expandIcon = (ImageView) convertView.findViewById(R.id.ivExp);
            categoryViewHolder.expandIcon.setOnClickListener(CommunityForumCategoryAdapter.this);
            categoryViewHolder.radioButton = (ExRadioButton) convertView.findViewById(R.id.rbSelect);
            categoryViewHolder.radioButton.init(); //动态生成，再调用
            categoryViewHolder.radioButton.setCheckImgResId(R.drawable.forum_btn_create_team_team_type_checked);
            // Registered only when the row is created; recycled rows are not added again.
            radioGroup.addExRadioButton(categoryViewHolder.radioButton);
            convertView.setTag(categoryViewHolder);
        } else {
            categoryViewHolder = (CategoryViewHolder) convertView.getTag();
        }
        // Expanded groups show the expand drawable; collapsed ones show a forward arrow, with a
        // separate drawable when LanguageUtils reports Arabic.
        if (isExpanded) {
            // on,next to enter
            categoryViewHolder.expandIcon.setImageResource(R.drawable.forum_expand);
        } else {
            // enter
            if (LanguageUtils.isArabic()) {
                categoryViewHolder.expandIcon.setImageResource(R.drawable.forum_next_to_ar);
            } else {
                categoryViewHolder.expandIcon.setImageResource(R.drawable.forum_next_to);
            }

        }
        ForumCategoryInfo categoryInfo = categoryList.getItems().get(groupPosition);
        // Both tags are reset on every bind because a recycled row may have shown another group.
        categoryViewHolder.radioButton.setTag(categoryInfo.getId());
        categoryViewHolder.radioButton.setTitle(categoryInfo.getName());

        categoryViewHolder.expandIcon.setTag(groupPosition);

        // Only the first bind of group 0 checks the button; the flag then stays false.
        if (autoSelectFirst && groupPosition == 0) {
            categoryViewHolder.radioButton.setCheck(true);
            autoSelectFirst = false;
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        CategoryViewHolder categoryViewHolder = null;

        if (null == convertView) {
            categoryViewHolder = new CategoryViewHolder();
            // Child rows use their own layout and have no expand icon.
            convertView = this.inflater.inflate(R.layout.forum_category_child_item, null);
            categoryViewHolder.radioButton = (ExRadioButton) convertView.findViewById(R.id.rbSelect);
            categoryViewHolder.radioButton.init(); //动态生成，再调用
            categoryViewHolder.radioButton.setCheckImgResId(R.drawable.forum_btn_create_team_team_type_checked);
            radioGroup.addExRadioButton(categoryViewHolder.radioButton);
            convertView.setTag(categoryViewHolder);
        } else {
            categoryViewHolder = (CategoryViewHolder) convertView.getTag();
        }

        // The children list is non-null and large enough for any position that getChildrenCount
        // reported for this group.
        ForumCategoryInfo childCategoryInfo = categoryList.getItems().get(groupPosition)
                .getChildren().get(childPosition);
        categoryViewHolder.radioButton.setTitle(childCategoryInfo.getName());
        categoryViewHolder.radioButton.setTag(childCategoryInfo.getId());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lets child clicks reach the list's child-click handling.
        return true;
    }
}
