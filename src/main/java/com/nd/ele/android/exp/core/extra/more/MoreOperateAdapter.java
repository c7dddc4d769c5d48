/*
 * Binds each MoreOperateInfo to one button in the grid. Every button shares the single click
 * listener passed in, and each button carries its info object as its tag, so the listener can tell
 * from the tag which operation was tapped. A null list shows no items.
 */
package com.nd.ele.android.exp.core.extra.more;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 练习中的更多操作
 *
 */
class MoreOperateAdapter extends RecyclerView.Adapter<MoreOperateAdapter.MoreOperateViewHolder> {

    /**
     * The caller's list is kept as passed, so the adapter reads whatever that list holds at bind
     * time.
     */
    private List<MoreOperateInfo> mData;
    /** 按钮点击监听 */
    private View.OnClickListener mListener;

    MoreOperateAdapter(List<MoreOperateInfo> data, View.OnClickListener listener) {
        this.mData = data;
        this.mListener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public MoreOperateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ele_exp_core_item_more_operate, parent, false);
        return new MoreOperateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MoreOperateViewHolder holder, int position) {
        MoreOperateInfo info = mData.get(position);
        // The icon is placed in the top slot, so it sits above the label.
        holder.mBtnName.setCompoundDrawablesWithIntrinsicBounds(0, info.getIconResId(), 0, 0);
        holder.mBtnName.setText(info.getNameResId());
        // Because the tag is replaced on every bind, a recycled button always reports the info it
        // currently shows.
        holder.mBtnName.setTag(info);
        // The selected state shows whether the mark action is on. Items built without a select
        // flag show as not selected.
        holder.mBtnName.setSelected(info.isSelect());
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public class MoreOperateViewHolder extends RecyclerView.ViewHolder {

        private Button mBtnName;

        public MoreOperateViewHolder(View itemView) {
            super(itemView);
            mBtnName = (Button) itemView.findViewById(R.id.tv_name);
            // The listener is attached once, when the holder is created, and is not set again on
            // each bind.
            mBtnName.setOnClickListener(mListener);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
