/*
 * Lists selectable modules in a RecyclerView and marks the currently chosen one with a check icon.
 * The constructor and setDatas keep their own copy of the incoming list. onBindViewHolder compares
 * each row's target id with the id given at construction to decide which row is marked. Row clicks
 * are forwarded to an OnItemClickListener together with the adapter position.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;

import java.util.ArrayList;
import java.util.List;

public class ModuleSelectionAdapter extends RecyclerView.Adapter<ModuleSelectionAdapter.ViewHolder> {

    private List<ModuleItem> mDatas;
    private OnItemClickListener onItemClickListener;
    private String mTargetid;

    public ModuleSelectionAdapter(List<ModuleItem> datas, String targetid) {
        mTargetid = targetid;
        if (datas == null) {
            mDatas = null;
        } else {
            // The list is copied, so later changes to the caller's list do not change the rows
            // until setDatas is called again.
            mDatas = new ArrayList<>(datas);
        }
    }

    public void setDatas(List<ModuleItem> datas) {
        if (datas == null) {
            mDatas = null;
        } else {
            // setDatas does not notify the RecyclerView, so call notifyDataSetChanged afterwards.
            mDatas = new ArrayList<>(datas);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AppContextUtil.getContext()).inflate(R.layout.ele_qa_list_item_module_selection, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvModule.setText(mDatas.get(position).getTargetName());
        // With no current id, the first row counts as selected; otherwise only rows whose target
        // id equals it are marked. For example, with mTargetid empty only row 0 is checked. With
        // mTargetid "b", only the row whose id is "b" is checked, or none if no row matches.
        if (TextUtils.isEmpty(mTargetid) && position == 0 || !TextUtils.isEmpty(mTargetid) && mTargetid.equals(mDatas.get(position).getTargetId())) {
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvModule;
        private ImageView ivSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
            // The listener is read when the holder is built, so setOnItemClickListener must be
            // called before the list is first laid out. Holders created earlier never get a click
            // handler.
            if (onItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is
                        // clicked while the data is changing.
                        onItemClickListener.onItemClick(view, getAdapterPosition());
                    }
                });
            }
        }

        private void findViews(View view) {
            tvModule = (TextView) view.findViewById(R.id.tv_module_name);
            ivSelected = (ImageView) view.findViewById(R.id.iv_selected);
        }

    }
}
