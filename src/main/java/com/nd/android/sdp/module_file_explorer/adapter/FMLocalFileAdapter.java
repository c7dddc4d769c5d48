/*
 * Feeds a list of IFMMemory entries to a list view, one FMMemoryItemView row per entry, and reuses
 * a recycled row when one is given. Each row gets its entry's data and then a background chosen by
 * its place in the list, so the rows form one grouped block. The adapter keeps the caller's list
 * by reference rather than copying it.
 */
package com.nd.android.sdp.module_file_explorer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.sdp.module_file_explorer.memory.IFMMemory;
import com.nd.android.sdp.module_file_explorer.view.FMMemoryItemView;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class FMLocalFileAdapter extends BaseAdapter {
    private List<IFMMemory> mMemories = null;
    private Context mContext = null;

    public FMLocalFileAdapter(Context context, List<IFMMemory> memories){
        mContext = context;
        mMemories = memories;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return mMemories.size();
    }

    @Override
    public Object getItem(int position) {
        return mMemories == null ? null : mMemories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id follows the slot and not the entry when the list
        // changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //得到当前的存储
        IFMMemory memory = mMemories.get(position);

        //view初始化
        FMMemoryItemView memoryItemView;
        // No recycled row, so one is inflated; the cast assumes the layout's root view is an
        // FMMemoryItemView, or it throws ClassCastException.
        if(convertView == null) {
            memoryItemView = (FMMemoryItemView) LayoutInflater.from(mContext).inflate(R.layout.file_explorer_fmlocalfile_listview_item, null);
        }
        else {
            // A recycled row is assumed to come from this adapter and so to be an
            // FMMemoryItemView.
            memoryItemView = (FMMemoryItemView)convertView;
        }

        //设置数据
        memoryItemView.setData(memory);

        //设置背景颜色
        if (mMemories.size() == 1) {
            // The size check comes first because a lone entry is both first and last, and it must
            // get the single-item background, not the first-item one.
            memoryItemView.setBackgroud(R.drawable.file_explorer_preference_one_item);
        } else if (position == 0) {
            memoryItemView.setBackgroud(R.drawable.file_explorer_preference_first_item);
        } else if (position == mMemories.size() - 1) {
            // With three entries, position 0 takes the first-item background, 2 the last-item one,
            // and 1 falls through to the plain one.
            memoryItemView.setBackgroud(R.drawable.file_explorer_preference_last_item);
        }else{
            memoryItemView.setBackgroud(R.drawable.file_explorer_preference_item);
        }

        return memoryItemView;
    }
}
