/*
 * Lists albums to choose from in a RecyclerView with a fixed layout: a required header at position
 * 0, an "add album" entry at position 1 and albums from position 2 on. Binding maps position p to
 * album index p - 2. Taps and long presses go to one listener, and mSelectedPosition, a data
 * index, drives both the selection icon and the checked state reported to accessibility services.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.view.SquareImageView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;

import java.util.List;

public class AlbumSelectAdapter extends RecyclerView.Adapter {

    public static final int TYPE_HEAD = 1;
    /**
     * The "add album" entry always occupies position 1.
     */
    public static final int TYPE_FIRST = 2;
    public static final int TYPE_ITEM = 3;

    private final View mHeadView;
    private final List<Album> data;
    private final Context mContext;
    /**
     * Keeps the last album bound, shared by all rows, rather than being a per-row value.
     */
    private Album album;

    /**
     * Rejects a null header, so every later count treats the header as present.
     */
    public AlbumSelectAdapter(Context context, List data, View headView) {

        if(headView == null){
            throw new IllegalArgumentException("header may not be null");
        }

        this.mHeadView = headView;
        this.mContext = context;
        this.data = data;
    }

    /**
     * Index into data, not an adapter position; the default 0 selects the first album.
     */
    public int mSelectedPosition = 0;

    @Override
    public int getItemCount() {

        // With a null or empty list only the header row is shown, so the "add album" entry is
        // hidden too.
        boolean isNoData = data == null || data.isEmpty();
        if(isNoData && mHeadView != null){
            return 1;
        }

        // Example: 4 albums give 6 rows, namely the header, the "add album" entry and positions
        // 2..5 for albums 0..3.
        return data == null ? 1 : data.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Logs every call at error level.
        Log.e("getItemViewType", "position=" + position);

        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == 1) {
            return TYPE_FIRST;
        } else {
            return TYPE_ITEM;
        }
    }

    public boolean isHeader(int position) {
        return getItemViewType(position) == TYPE_HEAD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.e("onCreateViewHolder", "viewType=" + viewType);

        if (viewType == TYPE_HEAD) {

            return new AlbumSelectHeadViewHolder(mHeadView);
        }

        View itemView;
        // The "add album" entry and album rows share one layout and holder type.
        itemView = LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_upload, parent, false);

        return new AlbumSelectItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if(isHeader(position)){
            return;
        }

        AlbumSelectItemViewHolder itemHolder = (AlbumSelectItemViewHolder) holder;

        if(getItemViewType(position) == TYPE_FIRST){

            // The add-album picture is set as a background, while album rows set the image content
            // instead.
            itemHolder.imageView.setBackgroundResource(R.drawable.cloudalbum_selctor_add_album);
            itemHolder.titleView.setText(R.string.cloudalbum_add_album);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnItemClickLitener != null){
                        mOnItemClickLitener.onItemAddAlbum();
                    }
                }
            });

            // Removes any checkable delegate left from an album row this holder was used for, so
            // the entry is not read out as checked.
            holder.itemView.setAccessibilityDelegate(null);
            return;
        }

        // Example: position 2 maps to album 0 and position 5 to album 3.
        int index = position - 2;

        // With counts from getItemCount, index always runs 0..size-1 here.
        if(index < data.size() && index >= 0){
            album = data.get(index);
        }

        // The icon is shown only on the row matching the stored selection; the index is compared,
        // not the album.
        if(mSelectedPosition == index){
            itemHolder.selectedIconView.setVisibility(View.VISIBLE);
        }else {
            itemHolder.selectedIconView.setVisibility(View.GONE);
        }

        if(album != null){

            // 1: 默认相册
            if (album.getCategory() == Album.CATEGORY_DEFAULT) {
                itemHolder.titleView.setText(R.string.cloudalbum_default_album);
            } else {
                CommonUtils.setTextWithEmotion(itemHolder.titleView, album.getTitle());
            }
            // Without a cover the image view is cleared, so a recycled holder shows no old cover.
            if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
                final String url = CommonUtils.getImageNormalUrl(album.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                ImageUtils.showImage(itemHolder.imageView, url);
            } else {
                itemHolder.imageView.setImageDrawable(null);
            }
        }

        // Click and long-click handlers are installed only when a listener is set.
        if (mOnItemClickLitener != null) {
            final int index_temp = index;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickLitener.onItemClick(holder.itemView, index_temp);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    mOnItemClickLitener.onItemLongClick(holder.itemView, index_temp);
                    // Returning false leaves the long press unconsumed, so Android may still
                    // deliver the click when the finger lifts.
                    return false;
                }
            });

        }

        setAccessibilityDelegate(holder, index);
    }

    private void setAccessibilityDelegate(RecyclerView.ViewHolder holder, final int index) {

        // The checked state is computed each time the node is built, so it follows later
        // setSelectedPosition calls without a rebind.
        holder.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(mSelectedPosition == index);
            }
        });
    }

    /**
     * Holds the title, square cover and selection icon of both the "add album" entry and album
     * rows.
     */
    class AlbumSelectItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public SquareImageView imageView;
        public ImageView selectedIconView;

        public AlbumSelectItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv);
            imageView = (SquareImageView) itemView.findViewById(R.id.iv_photo);
            selectedIconView = (ImageView) itemView.findViewById(R.id.iv_selected);
        }

    }

    class AlbumSelectHeadViewHolder extends RecyclerView.ViewHolder {

        public AlbumSelectHeadViewHolder(View view) {
            super(view);

        }

    }

    /**
     * onItemClick and onItemLongClick receive album indices; onItemAddAlbum comes only from the
     * entry at position 1.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
        void onItemAddAlbum();
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Stored only; already bound rows keep their old handlers until rebound.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Only stores the data index; the icons change on the next bind, while accessibility reads it
     * directly.
     */
    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
    }

}
