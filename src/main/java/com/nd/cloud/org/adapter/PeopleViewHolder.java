package com.nd.cloud.org.adapter;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a person's row (co_org_item_people), kept on the row under R.id.holder.
 */
public class PeopleViewHolder {
    public ImageView avatar;
    public TextView name;
    public TextView job;
    public ImageView admin;
    public TextView principal;
    public TextView state;
    public CheckedTextView checked;
}
