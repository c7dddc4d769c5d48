package com.nd.hy.elearnig.certificate.sdk.view.certificate2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.elearnig.certificate.sdk.listener.OnItemClickListener;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.model.CertificateMini;

import java.util.List;

/**
 * The row of an object's certificates (by name) above the detail pager; a tap picks one.
 */
public class CertificateListAdapter extends RecyclerView.Adapter<CertificateListAdapter.Holder> {

    private final Context mContext;
    private final List<CertificateMini> mData;
    private OnItemClickListener mOnItemClickListener;

    public CertificateListAdapter(Context context, List<CertificateMini> data) {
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
        holder.tvName.setText(mData.get(position).name);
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
