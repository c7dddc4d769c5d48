package com.nd.module_im.group.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;

/**
 * Tells the chat's members that their group has come to a new level.
 */
public class GroupLevelUpgradeDialog extends Dialog {
    private final Group mGroup;
    private final GroupLevelInfo mLevelInfo;

    public GroupLevelUpgradeDialog(Context context, Group group, GroupLevelInfo levelInfo) {
        super(context);
        mGroup = group;
        mLevelInfo = levelInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_group_level);
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(getContext().getString(R.string.im_chat_group_level_upgrade, mGroup.getGroupName(),
                String.valueOf(mLevelInfo.getLevelNum()), mLevelInfo.getLevelName()));
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
