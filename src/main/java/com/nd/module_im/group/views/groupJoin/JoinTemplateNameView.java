package com.nd.module_im.group.views.groupJoin;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckedTextView;

import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;

/**
 * One join verification template in the list a new group picks from: its name, checked when it
 * is the chosen one; an edited template is marked so.
 */
public class JoinTemplateNameView extends CheckedTextView {
    private GroupJoinPolicy mPolicy;

    public JoinTemplateNameView(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
    }

    public void setData(GroupJoinPolicy policy, boolean edited) {
        mPolicy = policy;
        setText(edited ? policy.getName() + " *" : policy.getName());
    }

    public GroupJoinPolicy getData() {
        return mPolicy;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
    }
}
