package com.nd.hy.android.elearning.paycomponent.view.orderlistnew;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.paycomponent.module.GoodsSnapshotVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of an order, as they were bought: name and price.
 */
public class GoodsSnapshotAdapter extends RecyclerView.Adapter<GoodsSnapshotAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    private List<GoodsSnapshotVo> mCourseTypeList = new ArrayList<>();

    public GoodsSnapshotAdapter(Activity activity) {
        mInflater = LayoutInflater.from(activity);
    }

    public GoodsSnapshotAdapter(Activity activity, List<GoodsSnapshotVo> courseTypeList) {
        this(activity);
        setmCourseTypeList(courseTypeList);
    }

    public void setmCourseTypeList(List<GoodsSnapshotVo> courseTypeList) {
        mCourseTypeList = courseTypeList == null ? new ArrayList<GoodsSnapshotVo>() : courseTypeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.el_payct_list_item_goods_snapshot, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsSnapshotVo goods = mCourseTypeList.get(position);
        holder.mTvName.setText(goods.getName());
        holder.mTvAmount.setText(goods.getDisplayAmount());
    }

    @Override
    public int getItemCount() {
        return mCourseTypeList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvName;
        final TextView mTvAmount;

        ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.el_payct_tv_snapshot_name);
            mTvAmount = (TextView) itemView.findViewById(R.id.el_payct_tv_snapshot_amount);
        }
    }
}
