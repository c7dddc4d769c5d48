/*
 * A RecyclerView adapter for a flat list of course catalog nodes, each with a depth. The depth
 * doubles as the view type: depth 0 uses the level-1 row layout and any other depth uses the
 * level-2 layout. Listeners are handed to holders only in onCreateViewHolder, so they should be
 * set before the list first lays out rows. During binding the adapter also passes the depth of the
 * following row, which the holder uses for its connecting lines and divider.
 */
package com.nd.ele.exercise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.listener.OnExerciseItemListener;
import com.nd.ele.exercise.listener.OnItemClickListener;
import com.nd.ele.exercise.model.CourseCatalog;
import com.nd.ele.exercise.utils.CheckUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter<CatalogViewHolder> {
    
    private Context mContext;
    private List<CourseCatalog> mData;
    private OnItemClickListener onItemClickListener;
    private OnExerciseItemListener onExerciseItemListener;
    
    public CatalogAdapter(Context context, List<CourseCatalog> data) {
        mContext = context;
        setData(data);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public void setData(List<CourseCatalog> data) {
        // The list goes through CheckUtil.checkAndCopyList. No notify call is made here, so the
        // caller must refresh the RecyclerView after replacing the data.
        mData = CheckUtil.checkAndCopyList(data);
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    
    public void setOnExerciseItemListener(OnExerciseItemListener onExerciseItemListener) {
        this.onExerciseItemListener = onExerciseItemListener;
    }
    
    @Override
    public CatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Depth 0 gets the top-level layout, and depths 1, 2 and so on all share the level-2
        // layout.
        int layoutId;
        switch (viewType) {
            case 0:
                layoutId = R.layout.ele_exercise_list_item_exercise_level_1;
                break;
            default:
                layoutId = R.layout.ele_exercise_list_item_exercise_level_2;
                break;
        }
        
        CatalogViewHolder holder = new CatalogViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        // Holders that already exist keep the listeners they were created with, so setting a
        // listener later reaches only new holders.
        if (onItemClickListener != null) {
            holder.setOnItemClickListener(onItemClickListener);
        }
        
        if (onExerciseItemListener != null) {
            holder.setOnExerciseItemListener(onExerciseItemListener);
        }
        return holder;
    }
    
    @Override
    public int getItemViewType(int position) {
        // The view type is the node's depth, which picks the layout in onCreateViewHolder.
        return mData.get(position).getDepth();
    }
    
    @Override
    public void onBindViewHolder(CatalogViewHolder holder, int position) {
        // The depth of the row after this one is passed along; for the last row getNextItemDepth
        // reports 0.
        holder.populateView(mData.get(position), position, getNextItemDepth(position + 1));
    }
    
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
    
    private int getNextItemDepth(int position){
        // Past the end the result is 0, the same as a following top-level row. For example, with
        // depths 0, 1, 1 the row at position 2 asks for position 3, which is not below the count
        // of 3, so it gets 0.
        return position >= getItemCount()? 0 : mData.get(position).getDepth();
    }
}
