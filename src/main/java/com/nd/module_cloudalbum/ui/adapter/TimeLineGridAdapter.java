/*
 * Shows one day's photos as a grid inside a timeline list and keeps their selection in state
 * shared with TimeLineAdapter. That state is the static flag mIsSelecting, the photo list
 * mSelectedPhotoExts, and mSelectedPositions, which holds the string form of each list position
 * whose photos are all selected. getView binds the thumbnail, the gif and by-me markers and, in
 * selection mode, a checkbox whose listener calls selectPhoto or unSelectPhoto. Those methods
 * update the shared state and call back through RefreshItemListener so the outer list can redraw
 * the group row and the selection count. Outside selection mode a tap on a picture asks the
 * listener to open the photo viewer.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.emotion.library.view.SquareImageView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class TimeLineGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<PhotoExt> mPhotoExts;//日期相同的照片,SDK中Bean
    private final int mCurrentGroupPosition;// listView中所在位置
    /**
     * Called from the click and check handlers, so it must be non-null whenever cells can be
     * tapped.
     */
    private final RefreshItemListener mRefreshItemListener;
    /**
     * Compared with "OWNER_TYPE_GROUP" to decide whether the by-me marker can appear at all.
     */
    private final String mOwnerType;

    public TimeLineGridAdapter(Context context, ArrayList<PhotoExt> objects, int currentGroupPosition, RefreshItemListener refreshItemListener, String ownerType) {
        mContext = context;
        mPhotoExts = objects;
        mCurrentGroupPosition = currentGroupPosition;
        mRefreshItemListener = refreshItemListener;
        mOwnerType = ownerType;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return mPhotoExts.size();
    }

    @Override
    public PhotoExt getItem(int i) {
        return mPhotoExts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids only stay meaningful while mPhotoExts is not
        // reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        PhotoViewHolder2 tempViewHolder = null;
        View view;
        if (convertView == null) {
            // Inflating with a null parent means the layout_* attributes on the item's root are
            // not applied. The holder is stored as the view's tag so recycled views skip the
            // findViewById lookups.
            view = LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_timelinegrid, null);
            tempViewHolder = new PhotoViewHolder2();
            tempViewHolder.photoImage = (SquareImageView) view.findViewById(R.id.iv_timeline_griditem_photo);
            tempViewHolder.checkBox = (CheckBox) view.findViewById(R.id.cb_timeline_griditem_selector);
            tempViewHolder.byMeIcon = (ImageView) view.findViewById(R.id.iv_is_byme);
            tempViewHolder.gifIcon = (ImageView) view.findViewById(R.id.iv_is_gif);
            view.setTag(tempViewHolder);
        } else {
            view = convertView;
            tempViewHolder = (PhotoViewHolder2) view.getTag();
        }
        final PhotoViewHolder2 holder = tempViewHolder;

        // GridView中的IMAGE都采用正方形
        final Photo photo = mPhotoExts.get(position).getPhoto();
        // Each image is requested at CommonUtils.TIMELINE_THUMB_SIZE rather than at full size.
        String url = CommonUtils.getImageNormalUrl(photo.getImage().getSrc(), CommonUtils.TIMELINE_THUMB_SIZE);
        ImageUtils.showImage(holder.photoImage, url);
        // Each marker is set to VISIBLE or GONE on every bind, so a recycled cell never keeps the
        // previous photo's state.
        if ("gif".equals(photo.getImage().getMime())) {
            holder.gifIcon.setVisibility(View.VISIBLE);
        } else {
            holder.gifIcon.setVisibility(View.GONE);
        }
        // The by-me marker only appears for group-owned albums, and only on photos whose user id
        // is the current user's.
        if ("OWNER_TYPE_GROUP".equals(mOwnerType)) {
            if (ImUtil.isCurrentUser(photo.getUserId())) {
                holder.byMeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.byMeIcon.setVisibility(View.GONE);
            }
        } else {
            holder.byMeIcon.setVisibility(View.GONE);
        }
        if (TimeLineAdapter.mIsSelecting) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The old listener is detached first. Otherwise setChecked on a recycled view would
            // fire the listener bound to its previous position and select or unselect the wrong
            // photo.
            holder.checkBox.setOnCheckedChangeListener(null);
            // Checked state is read from the shared list, so a photo selected before scrolling
            // still shows as checked.
            if (TimeLineAdapter.mSelectedPhotoExts.contains(mPhotoExts.get(position))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        selectPhoto(position);
                    } else {
                        unSelectPhoto(position);
                    }
                }
            });

        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {

                if (TimeLineAdapter.mIsSelecting) {
                    // Toggling the checkbox fires its listener, so a tap on the picture in
                    // selection mode goes through selectPhoto or unSelectPhoto just like a tap on
                    // the box.
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                } else {
                    // The whole group list is handed over, together with the tapped index and this
                    // group's position in the outer list.
                    mRefreshItemListener.onOpenPhotoScanPage(mPhotoExts, position, mCurrentGroupPosition);
                }

            }
        });
        return view;
    }

    /**
     * The contains guard keeps duplicates out of the shared list and makes repeat calls do
     * nothing. When this photo completes the group, for example the third of three, the group's
     * position is recorded as a string such as "4" and its row is refreshed. selectionChanged
     * fires for every photo actually added.
     */
    private void selectPhoto(int position) {
        if (!TimeLineAdapter.mSelectedPhotoExts.contains(mPhotoExts.get(position))) {
            TimeLineAdapter.mSelectedPhotoExts.add(mPhotoExts.get(position));
            if (TimeLineAdapter.mSelectedPhotoExts.containsAll(mPhotoExts)) {
                TimeLineAdapter.mSelectedPositions.add("" + mCurrentGroupPosition);
                mRefreshItemListener.refreshItem(mCurrentGroupPosition);
            }
            mRefreshItemListener.selectionChanged();
        }
    }

    /**
     * Removing any photo from a fully selected group drops the group's entry, e.g. "4", and
     * refreshes its row, because the group is no longer all selected. Nothing happens if the photo
     * was not selected.
     */
    private void unSelectPhoto(int position) {
        if (TimeLineAdapter.mSelectedPhotoExts.contains(mPhotoExts.get(position))) {
            TimeLineAdapter.mSelectedPhotoExts.remove(mPhotoExts.get(position));
            if (TimeLineAdapter.mSelectedPositions.contains("" + mCurrentGroupPosition)) {
                TimeLineAdapter.mSelectedPositions.remove("" + mCurrentGroupPosition);
                mRefreshItemListener.refreshItem(mCurrentGroupPosition);
            }
            mRefreshItemListener.selectionChanged();
        }
    }

    /**
     * Caches the cell's child views so getView does not search the layout on each bind.
     */
    private class PhotoViewHolder2 {
        private SquareImageView photoImage;
        private CheckBox checkBox;
        private ImageView gifIcon;
        public ImageView byMeIcon;

        public PhotoViewHolder2() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Implemented by the owner of the timeline list. refreshItem and parentPosition refer to
     * positions in that outer list, not in this grid.
     */
    public interface RefreshItemListener {
        public void refreshItem(int position); // 刷新这一项

        public void selectionChanged(); // 选择的数量的相应变化

        public void onOpenPhotoScanPage(ArrayList<PhotoExt> photoExts, int position, int parentPosition);
    }
}
