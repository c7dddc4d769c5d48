/*
 * Shows a list of strings as single-text rows in a RecyclerView and reports row clicks. The
 * constructor copies the given list, and each bind writes one string into the row's text view. A
 * click on a row is passed to the OnItemClickListener together with the row's adapter position.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * QAadapter
 */
public class QaAdapter extends RecyclerView.Adapter<QaAdapter.QaViewHolder> {

    private List<String> mDatas;
    private OnItemClickListener onItemClickListener;

    public QaAdapter(List<String> datas) {
        // The list is copied, so datas must not be null, and later changes to the caller's list
        // are not shown.
        mDatas = new ArrayList<>(datas);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public QaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AppContextUtil.getContext()).inflate(R.layout.ele_qa_list_item_module, parent, false);
        return new QaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QaViewHolder holder, int position) {
        holder.tvObjectName.setText(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class QaViewHolder extends RecyclerView.ViewHolder {
        private TextView tvObjectName;

        public QaViewHolder(View itemView) {
            super(itemView);
            findView(itemView);
            // Checked once per holder, so the listener has to be set before the first layout.
            // Holders created earlier never get a click handler.
            if (onItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(view, getAdapterPosition());
                    }
                });
            }
        }

        private void findView(View view) {
            tvObjectName = (TextView) view.findViewById(R.id.tv_object_name);
        }

    }
}
