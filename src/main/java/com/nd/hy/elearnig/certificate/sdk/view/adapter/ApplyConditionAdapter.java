/*
 * Lists the conditions needed to apply for a certificate, one row per CommonVo showing its object
 * name. Tapping a row opens the page in its cmpUrl through AppFactory, and the last row gets extra
 * bottom space.
 */
package com.nd.hy.elearnig.certificate.sdk.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.elearnig.certificate.sdk.module.CommonVo;
import com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.MixedUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:申请证书所需条件Adapter
 */

public class ApplyConditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mCtx;
    private List<CommonVo> mDataList = new ArrayList<>();

    /**
     * Keeps the caller's list reference, which replaces the empty list the field started with. A
     * null list is tolerated by getItemCount, which then returns 0.
     */
    public ApplyConditionAdapter(Context mCtx, List<CommonVo> dataList) {
        this.mCtx = mCtx;
        this.mLayoutInflater = LayoutInflater.from(mCtx);
        this.mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.ele_ctf_apply_condition_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final CommonVo commonVo = mDataList.get(position);
        viewHolder.mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickUtils drops rapid repeated taps. A row whose cmpUrl is empty or null
                // does nothing when tapped, so only rows with a link navigate.
                if(FastClickUtils.isFastDoubleClick()) return;
                if (!TextUtils.isEmpty(commonVo.getCmpUrl())) {
                    AppFactory.instance().goPage(mCtx, commonVo.getCmpUrl());
                }
            }
        });
        viewHolder.mTvTitle.setText(commonVo.getObjectName());
        // Only the last row gets a 15dp bottom margin. Other rows get back the layout's margin,
        // so a recycled holder does not keep it after it is reused at another position.
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) viewHolder.mLlRoot.getLayoutParams();
        // With 3 conditions, only position 2 equals size - 1 and gets the 15dp margin.
        if (position == mDataList.size() - 1) {
            mp.bottomMargin = MixedUtils.dpToPx(mCtx, 15);
        } else {
            mp.bottomMargin = viewHolder.mDefaultBottomMargin;
        }
        viewHolder.mLlRoot.setLayoutParams(mp);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlRoot;
        private TextView mTvTitle;
        private int mDefaultBottomMargin;

        public ViewHolder(View itemView) {
            super(itemView);
            mLlRoot = (LinearLayout) itemView.findViewById(R.id.ll_condition_item_root);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_apply_condition_title);
            // This is read right after inflation, before onBindViewHolder ever changes it, so it
            // holds the margin defined in the item layout.
            mDefaultBottomMargin = ((ViewGroup.MarginLayoutParams) mLlRoot.getLayoutParams()).bottomMargin;
        }
    }
}
