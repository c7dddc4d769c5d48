package com.nd.android.sdp.common.photopicker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nd.android.sdp.common.photopicker.Scheme;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.event.OnPhotoClickListener;
import com.nd.android.sdp.common.photopicker.event.OnPhotoSelectListener;
import com.nd.android.sdp.common.photopicker.imageloader.PhotoPickerImageLoader;
import com.nd.app.factory.tbdx.R;

import java.util.List;

/**
 * Binds the photo cells of the picker's grid: the picture, a video mark, and the check box.
 */
public class PhotoTypeBinder {

    private final List<Photo> mSelectedPhotos;
    private final OnPhotoSelectListener mOnPhotoSelectListener;
    private boolean mShowCamera;
    private OnPhotoClickListener mOnPhotoClickListener;

    public PhotoTypeBinder(List<Photo> selectedPhotos, OnPhotoSelectListener onPhotoSelectListener, boolean showCamera) {
        mSelectedPhotos = selectedPhotos;
        mOnPhotoSelectListener = onPhotoSelectListener;
        mShowCamera = showCamera;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        mOnPhotoClickListener = onPhotoClickListener;
    }

    void setShowCamera(boolean showCamera) {
        mShowCamera = showCamera;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_photo, parent, false));
    }

    public void onBindViewHolder(final ViewHolder holder, final Photo photo) {
        PhotoPickerImageLoader.getInstance().displayImage(Scheme.FILE.wrap(photo.getPath()), holder.ivPhoto);
        holder.ivVideo.setVisibility(photo.isVideo() ? View.VISIBLE : View.GONE);
        holder.cbSelect.setChecked(mSelectedPhotos.contains(photo));
        holder.cbSelect.setEnabled(!photo.isCannotSelect());
        holder.ivPhoto.setAlpha(photo.isCannotSelect() ? 0.4f : 1f);
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnPhotoSelectListener.onPhotoSelect(v, photo, holder.getAdapterPosition());
            }
        });
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPhotoClickListener != null) {
                    mOnPhotoClickListener.onClick(v, holder.getAdapterPosition(), mShowCamera);
                }
            }
        });
    }

    public static class ViewHolder extends PhotoViewHolder {
        public final ImageView ivPhoto;
        final ImageView ivVideo;
        final CheckBox cbSelect;

        ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            ivVideo = (ImageView) itemView.findViewById(R.id.iv_video);
            cbSelect = (CheckBox) itemView.findViewById(R.id.v_selected);
        }
    }
}
