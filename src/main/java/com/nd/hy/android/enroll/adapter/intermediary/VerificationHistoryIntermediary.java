package com.nd.hy.android.enroll.adapter.intermediary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.enroll.adapter.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.enroll.model.UcUserDisplayFacade;
import com.nd.hy.android.enroll.model.UcUserEnrollVoucherVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The vouchers of a verification history tab: who holds each (name and account).
 */
public class VerificationHistoryIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<VerificationHistoryIntermediary.ViewHolder> {

    private final LayoutInflater mInflater;
    private final List<UcUserEnrollVoucherVo> mData = new ArrayList<>();

    public VerificationHistoryIntermediary(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<UcUserEnrollVoucherVo> data) {
        mData.clear();
        addData(data);
    }

    public void addData(List<UcUserEnrollVoucherVo> data) {
        if (data != null) {
            mData.addAll(data);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.e_enroll_item_verification_history, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        UcUserDisplayFacade user = mData.get(position).getUcUserDisplayFacade();
        if (user == null) {
            viewHolder.mTvName.setText("");
            viewHolder.mTvAccount.setText("");
            return;
        }
        String name = user.getUserName();
        viewHolder.mTvName.setText(TextUtils.isEmpty(name) ? user.getNickName() : name);
        viewHolder.mTvAccount.setText(String.valueOf(user.getUserId()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvName;
        final TextView mTvAccount;

        ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.e_enroll_tv_history_name);
            mTvAccount = (TextView) itemView.findViewById(R.id.e_enroll_tv_history_account);
        }
    }
}
