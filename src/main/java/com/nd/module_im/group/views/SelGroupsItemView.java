package com.nd.module_im.group.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.bean.GroupItem;
import com.nd.module_im.group.util.GroupUtil;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * One row of the group picker: the group's avatar and name, checked when it is selected and
 * disabled when it can't be chosen.
 */
public class SelGroupsItemView extends LinearLayout {
    private CheckBox mCheckBox;
    private ImageView mAvatar;
    private TextView mName;

    public SelGroupsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mAvatar = (ImageView) findViewById(R.id.ivImage);
        mName = (TextView) findViewById(R.id.tvItemTitle);
    }

    public void bind(boolean selected, GroupItem item) {
        mCheckBox.setChecked(selected);
        mCheckBox.setEnabled(item.getChecked());
        setEnabled(item.getChecked());
        mName.setText(GroupUtil.getGroupNameWithTag(item.getGroup()));
        AvatarManger.instance.displayAvatar(EntityGroupType.GROUP, String.valueOf(item.getGroup().getGid()), mAvatar, true);
    }
}
