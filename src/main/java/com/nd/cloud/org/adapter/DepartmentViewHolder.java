package com.nd.cloud.org.adapter;

import android.widget.CheckedTextView;

/**
 * The views of a department's row (co_org_item_people_department), kept under R.id.holder.
 */
public class DepartmentViewHolder {
    public CheckedTextView name;
    public CheckedTextView checked;
}
