/*
 * A RecyclerView adapter for a pick list that works in one of two modes. Each row shows the
 * entity's name as its title, and the type value decides what the subtitle and detail line show.
 * In multi-select mode a tap flips the entity's selected flag and updates its check mark in place.
 * In single mode a tap wraps the entity in a one-item list, serialises it to JSON under the
 * "selectList" extra, sets RESULT_OK and finishes the activity. mData is public and holds the same
 * entity objects the flags are written to, so the caller can read the selection from it.
 */
package com.nd.cloudoffice.selectlist.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.cloudoffice.selectlist.entity.SelectEntity;
import com.nd.cloudoffice.selectlist.utils.JSONHelper;
import com.nd.cloudoffice.selectlist.utils.ProjectHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 选择列表adapter
 */

public class SelectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    public List<SelectEntity> mData;
    private boolean isMulti = false;
    /**
     * 0 and 1 show the owner name as subtitle and hide the detail line; any other value shows the
     * customer name as subtitle and the owner name as detail.
     */
    private int type = 0;

    public SelectListAdapter(Activity context, List<SelectEntity> data, boolean isMulti, int type) {
        super();
        this.activity = context;
        this.mData = data;
        this.isMulti = isMulti;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_select_list, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder tempHolder = (ItemViewHolder) holder;
        // Final so the click listener below works on this bind's entity.
        final SelectEntity ent = mData.get(position);
        tempHolder.tvTitle.setText(ProjectHelper.getCommonText(ent.getName()));

        if (type == 1 || type == 0) {
            tempHolder.tvSubtitle.setText(ProjectHelper.getCommonText(ent.getOwnerName()));
            tempHolder.tvDetail.setVisibility(View.GONE);
        } else {
            tempHolder.tvSubtitle.setText(ProjectHelper.getCommonText(ent.getCustomerName()));
            tempHolder.tvDetail.setText(ProjectHelper.getCommonText(ent.getOwnerName()));
            tempHolder.tvDetail.setVisibility(View.VISIBLE);
        }

        // When bound, unselected rows use INVISIBLE so the row width stays the same, and a toggle
        // in onClick hides the mark with INVISIBLE as well.
        tempHolder.itemSelect.setVisibility(ent.isSelected() ? View.VISIBLE : View.INVISIBLE);

        // A fresh listener is set on each bind, replacing the one left on a recycled holder, so a
        // tap always acts on the entity last bound to it.
        tempHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMulti) {
                    ent.setSelected(!ent.isSelected());
                    mData.set(position, ent);
                    tempHolder.itemSelect.setVisibility(ent.isSelected() ? View.VISIBLE : View.INVISIBLE);
                } else {
                    List<SelectEntity> selectList = new ArrayList<>();
                    selectList.add(ent);
                    Intent intent = new Intent();
                    // In this mode the receiving activity gets a JSON array holding exactly one
                    // entity.
                    intent.putExtra("selectList", JSONHelper.Object2Json(selectList));
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null mData.
        return mData == null ? 0 : mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvDetail;
        ImageView itemSelect;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tvSubtitle);
            tvDetail = (TextView) itemView.findViewById(R.id.tvDetail);
            itemSelect = (ImageView) itemView.findViewById(R.id.itemSelect);
        }

    }
}
