/*
 * Feeds a three-column picture grid from a list of local file paths, plus one trailing add cell.
 * The constructor sizes every cell as a square from the screen width, getCount reserves one extra
 * position for the add cell, and getView picks between a picture cell with a delete button and the
 * add cell. The adapter works directly on the list it was given, so deletions made through the
 * delete button show up in the caller's list. setDatas only swaps the reference and does not
 * refresh the grid.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.sdp.qa.view.utils.AccessibilityUtils;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;

import java.io.File;
import java.util.List;

/**
 * Pic grid adapter
 */
public class CreateAndReplayPicGridAdapter extends BaseAdapter{
    private Context mContext;
    private List<String> mDatas;
    private int itemWidth;

    public CreateAndReplayPicGridAdapter(Context context, List<String> datas, int screenWidthPx) {
        mDatas = datas;
        mContext = context;
        // Takes the 40dp of margins and spacing off the screen width and splits the rest into
        // three columns. If dpToPx returns 120 on a 1080px screen, each cell is (1080 - 120) / 3 =
        // 320px square.
        itemWidth = (screenWidthPx - ViewUtil.dpToPx(context, 40)) / 3;
    }

    @Override
    public int getCount() {
        // Adds one position for the add cell: two paths give three cells, with position 2 being
        // the add cell. An empty list still shows the add cell, while a null list shows nothing.
        return mDatas == null ? 0 : mDatas.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.ele_qa_pic_item, viewGroup, false);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_image);
            viewHolder.iv_delete = (ImageView) view.findViewById(R.id.iv_image_delete);
            viewHolder.iv_add = (ImageView) view.findViewById(R.id.iv_image_add);
            // The square size is set only when the cell is inflated, and recycled cells keep it.
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (position < mDatas.size()) {
            Glide.with(mContext).load(new File(mDatas.get(position))).centerCrop().crossFade().into(viewHolder.imageView);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
            viewHolder.iv_add.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.imageView.setVisibility(View.INVISIBLE);
            viewHolder.iv_add.setVisibility(View.VISIBLE);
            // Makes accessibility services announce the add icon as a button, because it is an
            // ImageView that acts as one.
            AccessibilityUtils.changeAccessibilityType(viewHolder.iv_add, Button.class.getName());
            viewHolder.iv_delete.setVisibility(View.INVISIBLE);
        }
        // The listener is replaced on every bind so that it captures this cell's current position.
        // On the add cell the delete icon is invisible, so it cannot be clicked there.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes from the caller's list directly, because the constructor and setDatas
                // keep the given reference. Once the last picture is deleted the list is empty,
                // so the add cell stays.
                mDatas.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public void setDatas(List<String> datas){
        // Does not call notifyDataSetChanged, so the caller must refresh the grid after swapping
        // lists.
        mDatas = datas;
    }

    public List<String> getDatas(){
        return mDatas;
    }

    static class ViewHolder {
        public ImageView imageView;
        public ImageView iv_delete;
        public ImageView iv_add;
    }

}
