/*
 * Shows a grid of remote pictures without delete buttons or an add cell. Each cell is a plain
 * square ImageView, created on first use and reused afterwards, and its width is supplied by the
 * caller. Glide fills each cell from the stored URL and shows a default image while loading and on
 * failure.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.sdp.qa.view.utils.CheckUtil;

import java.util.List;

/**
 * Without add pic grid adapter
 */
public class WithoutAddPicGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mDatas;
    private int mItemWidth;

    public WithoutAddPicGridAdapter(Context context, List<String> datas, int itemWidth) {
        mContext = context;
        mDatas = CheckUtil.checkAndCopyList(datas);
        mItemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, final ViewGroup viewGroup) {
        if (view == null) {
            // The cell is built in code rather than inflated, so no view holder is needed. The
            // fixed content description gives screen readers something to read for every picture.
            view = new ImageView(mContext);
            ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
            ((ImageView)view).setContentDescription(mContext.getString(R.string.ele_qa_barrier_help_no_description));
            view.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemWidth));
        }
        if (view instanceof ImageView) {
            // The size suffix is appended to every URL exactly as written.
            Glide.with(mContext).load(mDatas.get(i)+"&size=120").
                    placeholder(R.drawable.ele_qa_ic_default).error(R.drawable.ele_qa_ic_default).into((ImageView) view);
        }
        return view;
    }

    public void setDatas(List<String> datas){
        // Does not refresh the grid, so call notifyDataSetChanged after replacing the list.
        mDatas = CheckUtil.checkAndCopyList(datas);
    }

    public List<String> getDatas(){
        return mDatas;
    }
}
