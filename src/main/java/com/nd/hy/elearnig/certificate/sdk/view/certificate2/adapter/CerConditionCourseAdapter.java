package com.nd.hy.elearnig.certificate.sdk.view.certificate2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.elearnig.certificate.sdk.listener.OnItemClickListener;
import com.nd.hy.elearnig.certificate.sdk.module.CommonVo;

import java.util.List;

/**
 * The courses and exams a certificate asks for, by name; a tap opens one.
 */
public class CerConditionCourseAdapter extends RecyclerView.Adapter<CerConditionCourseAdapter.Holder> {

    private final Context mContext;
    private final List<CommonVo> mData;
    private OnItemClickListener mOnItemClickListener;

    public CerConditionCourseAdapter(Context context, List<CommonVo> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.tvName.setText(mData.get(position).getObjectName());
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;

        Holder(TextView itemView) {
            super(itemView);
            tvName = itemView;
        }
    }
}
