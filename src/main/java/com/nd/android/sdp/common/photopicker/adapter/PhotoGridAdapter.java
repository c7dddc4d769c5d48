package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.android.sdp.common.photopicker.cameraext.Camera;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.event.OnItemCheckListener;
import com.nd.android.sdp.common.photopicker.utils.FileTooBigException;
import com.nd.android.sdp.common.photopicker.utils.OverRangeException;
import com.nd.android.sdp.common.photopicker.utils.VideoOverRangeException;
import com.nd.app.factory.tbdx.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The picker's grid: the extra (camera) cell first when shown, then the photos; it keeps the
 * selection, in the order the photos were chosen, within the maximum counts.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

    /**
     * The largest file the picker hands on.
     */
    static final long MAX_FILE_SIZE = Integer.MAX_VALUE;
    private static final int TYPE_EXT = 0;
    private static final int TYPE_PHOTO = 1;

    private final List<Photo> mPhotos = new ArrayList<>();
    private final List<Photo> mSelectedPhotos = new ArrayList<>();
    private final Camera mCamera = new Camera();
    private PhotoTypeBinder mPhotoTypeBinder;
    private IExtItemBinder mExtItemBinder;
    private OnItemCheckListener mOnItemCheckListener;
    private boolean mShowCamera = true;
    private boolean mIsOriginal;
    private int mMaxCount = 9;
    private int mVideoMaxCount = -1;
    private int mSelectIndex = -1;

    public void setPhotoTypeBinder(PhotoTypeBinder photoTypeBinder) {
        mPhotoTypeBinder = photoTypeBinder;
        photoTypeBinder.setShowCamera(showCamera());
    }

    public void setExtItemBinder(IExtItemBinder extItemBinder) {
        mExtItemBinder = extItemBinder;
        notifyDataSetChanged();
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        mOnItemCheckListener = onItemCheckListener;
    }

    public boolean showCamera() {
        return mShowCamera;
    }

    public void setShowCamera(boolean showCamera) {
        mShowCamera = showCamera;
        if (mPhotoTypeBinder != null) {
            mPhotoTypeBinder.setShowCamera(showCamera);
        }
        notifyDataSetChanged();
    }

    private boolean hasExtItem() {
        return mShowCamera && mExtItemBinder != null;
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setVideoMaxCount(int videoMaxCount) {
        mVideoMaxCount = videoMaxCount;
    }

    public int getVideoMaxCount() {
        return mVideoMaxCount;
    }

    public void setIsOriginal(boolean isOriginal) {
        mIsOriginal = isOriginal;
    }

    public boolean isOriginal() {
        return mIsOriginal;
    }

    public void setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public void clear() {
        mPhotos.clear();
        notifyDataSetChanged();
    }

    public void addPhotos(List<Photo> photos) {
        mPhotos.addAll(photos);
        notifyDataSetChanged();
    }

    public void addPhoto(int index, Photo photo) {
        mPhotos.add(index, photo);
        notifyDataSetChanged();
    }

    public List<Photo> getCurrentPhotos() {
        return mPhotos;
    }

    public int photoSize() {
        return mPhotos.size();
    }

    public List<Photo> getSelectedPhotos() {
        return mSelectedPhotos;
    }

    public void setSelectedPhotos(List<Photo> photos) {
        mSelectedPhotos.clear();
        mSelectedPhotos.addAll(photos);
    }

    public void addSelectedPhotos(List<Photo> photos) {
        for (Photo photo : photos) {
            if (!mSelectedPhotos.contains(photo)) {
                mSelectedPhotos.add(photo);
            }
        }
        notifyDataSetChanged();
        onItemCheck();
    }

    public int getChoosePhotoCount() {
        return mSelectedPhotos.size();
    }

    public boolean isSelected(Photo photo) {
        return mSelectedPhotos.contains(photo);
    }

    public boolean isContains(Photo photo) {
        return isSelected(photo);
    }

    public boolean isMax() {
        return mSelectedPhotos.size() >= mMaxCount;
    }

    public boolean isSendEnable() {
        return !mSelectedPhotos.isEmpty();
    }

    public String getPreviewBtnText(Context context) {
        return mSelectedPhotos.isEmpty() ? context.getString(R.string.picker_preview)
                : context.getString(R.string.picker_preview_count, mSelectedPhotos.size());
    }

    /**
     * Adds the photo to the selection, refusing a file that is gone or too big and a photo past
     * the maximum count, or a video past the videos' maximum (when one is set).
     */
    public void selectPhoto(Photo photo)
            throws OverRangeException, VideoOverRangeException, FileTooBigException, FileNotFoundException {
        File file = new File(photo.getPath());
        if (!file.exists()) {
            throw new FileNotFoundException(photo.getPath());
        }
        if (isMax()) {
            throw new OverRangeException("At most " + mMaxCount + " can be chosen");
        }
        if (photo.isVideo() && mVideoMaxCount >= 0 && countVideos() >= mVideoMaxCount) {
            throw new VideoOverRangeException("At most " + mVideoMaxCount + " videos can be chosen");
        }
        if (file.length() > MAX_FILE_SIZE) {
            throw new FileTooBigException(photo.getPath());
        }
        mSelectedPhotos.add(photo);
        onItemCheck();
    }

    private int countVideos() {
        int count = 0;
        for (Photo selected : mSelectedPhotos) {
            if (selected.isVideo()) {
                count++;
            }
        }
        return count;
    }

    public void removePhoto(Photo photo) {
        mSelectedPhotos.remove(photo);
        notifyDataSetChanged();
        onItemCheck();
    }

    /**
     * Drops the chosen files that were deleted meanwhile.
     */
    public void filterInvalidPhoto() {
        boolean changed = false;
        for (Iterator<Photo> it = mSelectedPhotos.iterator(); it.hasNext(); ) {
            if (!new File(it.next().getPath()).exists()) {
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            notifyDataSetChanged();
            onItemCheck();
        }
    }

    private void onItemCheck() {
        if (mOnItemCheckListener != null) {
            mOnItemCheckListener.OnItemCheck();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return hasExtItem() && position == 0 ? TYPE_EXT : TYPE_PHOTO;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_EXT ? mExtItemBinder.onCreateViewHolder(parent) : mPhotoTypeBinder.onCreateViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_EXT) {
            mExtItemBinder.onBindViewHolder(holder, mCamera);
        } else {
            mPhotoTypeBinder.onBindViewHolder((PhotoTypeBinder.ViewHolder) holder, mPhotos.get(hasExtItem() ? position - 1 : position));
        }
    }

    @Override
    public int getItemCount() {
        return mPhotos.size() + (hasExtItem() ? 1 : 0);
    }
}
