/*
 * Shows a list of AreaItemInfo entries in a RecyclerView, one row per entry with its value text
 * and an icon. The adapter's level is fixed at construction; it picks the icon's drawable level
 * and is passed back with every click. onCreateViewHolder inflates the row layout into an
 * AreaViewHolder. bindAreaViewHolder fills that holder and attaches a click handler that hands the
 * row view, level and item to the OnItemClickListener.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.module.AreaItemInfo;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int mLeveal;
    private List<AreaItemInfo> mDataList;
    private OnItemClickListener mOnItemClickListener;
    private AreaInfoDao mAreaInfoDao;
    
    public AreaAdapter(Context mContext, List<AreaItemInfo> mDataList, int leveal, OnItemClickListener onClickListener) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        mLeveal = leveal;
        this.mDataList = mDataList;
        mOnItemClickListener = onClickListener;
        mAreaInfoDao = AreaInfoDao.getInstance();
    }
    
    /**
     * Swaps the backing list without notifying the adapter, so rows refresh only after a notify
     * call on it.
     */
    public void setmDataList(List<AreaItemInfo> mDataList) {
        this.mDataList = mDataList;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaViewHolder(mLayoutInflater.inflate(R.layout.ele_ctf_dialog_choice_fragment_item, parent, false));
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAreaViewHolder(holder, position);
    }
    
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }
    
    /**
     * Keeps the row's text, icon and root layout lookups so that binding does not search the view
     * tree again.
     */
    class AreaViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private ImageView mImageView;
        private LinearLayout mLlRootView;
        
        public AreaViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_choice);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_choice);
            mLlRootView = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }
    }
    
    private void bindAreaViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AreaViewHolder.
        AreaViewHolder areaViewHolder = (AreaViewHolder) holder;
        final AreaItemInfo areaItemInfo = mDataList.get(position);
        areaViewHolder.mTextView.setText(areaItemInfo.getValue());
        // Levels 1 and 2 set drawable level 2, and any other level, for example 3, sets level 1.
        if (mLeveal == 1 || mLeveal == 2) {
            areaViewHolder.mImageView.setImageLevel(2);
        } else {
            areaViewHolder.mImageView.setImageLevel(1);
        }
        // The whole row root is the tap target. The item is captured at bind time, so a click
        // reports the entry bound to this row. With a null listener, clicks are ignored.
        areaViewHolder.mLlRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, mLeveal, areaItemInfo);
                }
            }
        });
    }
    
    public interface OnItemClickListener {
        
        public void onItemClick(View view, int level, AreaItemInfo areaItemInfo);
        
    }
}
