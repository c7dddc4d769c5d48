package com.nd.hy.android.enroll.adapter.intermediary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.enroll.adapter.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.enroll.model.EnrollCbItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a multiple-choice form item, one check box each; read-only when only shown.
 */
public class EnrollCheckBoxIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<EnrollCheckBoxIntermediary.ViewHolder> {

    private final LayoutInflater mInflater;
    private final boolean mIsJustShow;
    private List<EnrollCbItem> mItems = new ArrayList<>();

    public EnrollCheckBoxIntermediary(Context context, boolean isJustShow) {
        mInflater = LayoutInflater.from(context);
        mIsJustShow = isJustShow;
    }

    public List<EnrollCbItem> getItems() {
        return mItems;
    }

    public void setItems(List<EnrollCbItem> items) {
        mItems = items == null ? new ArrayList<EnrollCbItem>() : items;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.e_enroll_item_check_box, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        final EnrollCbItem item = mItems.get(position);
        viewHolder.mCheckBox.setOnCheckedChangeListener(null);
        viewHolder.mCheckBox.setText(item.getValue());
        viewHolder.mCheckBox.setChecked(item.isSelected());
        viewHolder.mCheckBox.setEnabled(!mIsJustShow);
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(isChecked);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox mCheckBox;

        ViewHolder(View itemView) {
            super(itemView);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.e_enroll_cb_item);
        }
    }
}
