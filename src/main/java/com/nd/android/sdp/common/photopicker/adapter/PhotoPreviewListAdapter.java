package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.sdp.common.photopicker.Scheme;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.event.OnPreviewCloseListener;
import com.nd.android.sdp.common.photopicker.imageloader.PhotoPickerImageLoader;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of chosen photos; each can be taken out of the selection.
 */
public class PhotoPreviewListAdapter extends RecyclerView.Adapter<PhotoPreviewListAdapter.ViewHolder> {

    private final Context mContext;
    private final List<Photo> mPhotos = new ArrayList<>();
    private OnPreviewCloseListener mCloseListener;

    public PhotoPreviewListAdapter(Context context, List<Photo> photos) {
        mContext = context;
        mPhotos.addAll(photos);
    }

    public void setCloseListener(OnPreviewCloseListener closeListener) {
        mCloseListener = closeListener;
    }

    public void resetData(List<Photo> photos) {
        mPhotos.clear();
        mPhotos.addAll(photos);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.picker_item_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Photo photo = mPhotos.get(position);
        PhotoPickerImageLoader.getInstance().displayImage(Scheme.FILE.wrap(photo.getPath()), holder.ivPhoto);
        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseListener != null) {
                    mCloseListener.onClose(photo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPhoto;
        final ImageView ivClose;

        ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            ivClose = (ImageView) itemView.findViewById(R.id.iv_close);
        }
    }
}
