/*
 * Drives a three-column picture grid of attachments followed by one add cell, where the
 * attachments mix local files and already uploaded images. An entry with an empty resource id is
 * treated as local and loaded from its file path. Any other entry is loaded from its path string
 * as given, with a default placeholder. The delete button edits the adapter's list in place, and
 * the helper methods split or rebuild the list by this local/uploaded rule. None of the methods
 * that replace the list refresh the grid themselves.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.sdp.qa.view.model.AttachImageUrl;
import com.nd.hy.android.sdp.qa.view.utils.AccessibilityUtils;
import com.nd.hy.android.sdp.qa.view.utils.CheckUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pic grid adapter
 */
public class PicGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<AttachImageUrl> mDatas;
    private int itemWidth;

    public PicGridAdapter(Context context, List<AttachImageUrl> datas, int screenWidthPx) {
        mDatas = CheckUtil.checkAndCopyList(datas);
        mContext = context;
        // Uses the same square sizing as the other picture grid but takes 28dp off before dividing
        // by three. If dpToPx gives 84 on a 1080px screen, each cell is (1080 - 84) / 3 = 332px.
        itemWidth = (screenWidthPx - ViewUtil.dpToPx(context, 28)) / 3;
    }

    @Override
    public int getCount() {

        // A null list gives zero cells, so there is no add cell either. Otherwise the add cell
        // sits at position mDatas.size().
        return mDatas == null ? 0 : mDatas.size() + 1;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.ele_qa_pic_item, viewGroup, false);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_image);
            viewHolder.iv_delete = (ImageView) view.findViewById(R.id.iv_image_delete);
            viewHolder.iv_add = (ImageView) view.findViewById(R.id.iv_image_add);
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (position < mDatas.size()) {
            // An empty resource id marks a local picture, so it is loaded as a File. The other
            // branch passes the path string straight to Glide and shows ele_qa_ic_default until
            // the image arrives.
            if (TextUtils.isEmpty(mDatas.get(position).getResourceId())) {
                Glide.with(mContext).load(new File(mDatas.get(position).getResourcePath())).centerCrop().crossFade().into(viewHolder.imageView);
            } else {
                Glide.with(mContext).load(mDatas.get(position).getResourcePath()).placeholder(R.drawable.ele_qa_ic_default).centerCrop().crossFade().into(viewHolder.imageView);
            }
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
            viewHolder.iv_add.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.imageView.setVisibility(View.INVISIBLE);
            viewHolder.iv_add.setVisibility(View.VISIBLE);
            AccessibilityUtils.changeAccessibilityType(viewHolder.iv_add, Button.class.getName());
            viewHolder.iv_delete.setVisibility(View.INVISIBLE);
        }
        // Replaced on each bind to capture this cell's position. The icon is invisible on the add
        // cell.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDatas.remove(position);
                // Once the last picture is removed the list becomes null, so getCount drops to
                // zero and the add cell disappears as well. It stays that way until setDatas or
                // addNativePicUrls supplies a list.
                if (mDatas.size() == 0) {
                    mDatas = null;
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public void setDatas(List<AttachImageUrl> datas) {
        mDatas = CheckUtil.checkAndCopyList(datas);
    }

    public List<AttachImageUrl> getDatas() {
        return mDatas;
    }

    /**
     * Collects the paths of local entries only, in list order. Returns an empty list when there
     * are none or when mDatas is null.
     */
    public List<String> getNativePicUrls() {
        List<String> listPics = new ArrayList<>();
        if (null != mDatas) {
            for (AttachImageUrl attachImageUrl : mDatas) {
                if (TextUtils.isEmpty(attachImageUrl.getResourceId())) {
                    listPics.add(attachImageUrl.getResourcePath());
                }
            }
        }
        return listPics;
    }

    /**
     * Replaces every local entry with the given paths while keeping uploaded entries first. For
     * example, [uploaded A, local B] with paths [C, D] becomes [A, C, D]. The grid is not
     * refreshed here.
     */
    public void addNativePicUrls(List<String> nativePicUrls) {
        List<AttachImageUrl> temlist = new ArrayList<>();
        if (null != mDatas) {
            for (AttachImageUrl attachImageUrl : mDatas) {
                if (!TextUtils.isEmpty(attachImageUrl.getResourceId())) {
                    temlist.add(attachImageUrl);
                }
            }
        }

        if (null != nativePicUrls) {
            for (String picurl : nativePicUrls) {
                temlist.add(new AttachImageUrl("", picurl));
            }
        }
        mDatas = temlist;
    }

    /**
     * 获取资源Id不为空的图片列表
     */
    public List<AttachImageUrl> getNetWorkPicUrls() {
        // Returns a new list, so removing items from it does not touch the grid, though the
        // entries themselves are shared with the adapter.
        List<AttachImageUrl> attachImageUrls = new ArrayList<>();
        if (null != mDatas) {
            for (AttachImageUrl attachImageUrl : mDatas) {
                if (!TextUtils.isEmpty(attachImageUrl.getResourceId())) {
                    attachImageUrls.add(attachImageUrl);
                }
            }
        }
        return attachImageUrls;
    }

    static class ViewHolder {
        public ImageView imageView;
        public ImageView iv_delete;
        public ImageView iv_add;
    }

}
