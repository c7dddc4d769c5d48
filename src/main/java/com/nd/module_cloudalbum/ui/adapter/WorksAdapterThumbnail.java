/*
 * Builds and binds thumbnail cells for WorksAdapter when the thumbnail view type is chosen.
 * onCreateViewHolder inflates the cell and wraps it in a ThumbnailViewHolder. WorksAdapter then
 * calls setPhoto on each bind with the photo, whether selection mode is on, whether this photo is
 * selected, and the portrait photo id. setPhoto sets the gif and by-me markers, loads the picture
 * only when its source changed, and shows or hides the checkbox.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.sdp.imapp.fix.Hack;

public class WorksAdapterThumbnail implements IWorksAdapter {
    /**
     * Only its type is read, to decide whether the by-me marker can appear; a null owner hides it.
     */
    private AlbumOwner mOwner;

    public WorksAdapterThumbnail(AlbumOwner owner) {
        mOwner = owner;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public WorksViewHolder onCreateViewHolder(ViewGroup parent, final WorksAdapter.OnInteractionItemCheckListener listener) {
        // Inflating against the parent without attaching applies the parent's layout params and
        // leaves adding the view to the list itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cloudalbum_item_thumbnail, parent, false);
        return new ThumbnailViewHolder(itemView);
    }

    class ThumbnailViewHolder extends WorksViewHolder {
        private final ImageView iconView;
        private final ImageView byMeIcon;
        private final CheckBox selectBox;
        private final ImageView gifIcon;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            byMeIcon = (ImageView) itemView.findViewById(R.id.iv_is_byme);
            selectBox = (CheckBox) itemView.findViewById(R.id.cb_selected);
            gifIcon = (ImageView) itemView.findViewById(R.id.iv_is_gif);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void setPhoto(PhotoExt photoExt, Context context, boolean isOpenCheck, boolean isSelected, String photoidPortrait) {
            super.setPhoto(photoExt, context, isOpenCheck, isSelected, photoidPortrait);
            Photo photo = photoExt.getPhoto();
            // Without an image source the icons and picture are cleared, so a recycled holder does
            // not show stale content.
            if ((photo != null) && (photo.getImage() != null) && !TextUtils.isEmpty(photo.getImage().getSrc())) {
                if ("gif".equals(photo.getImage().getMime())) {
                    gifIcon.setVisibility(View.VISIBLE);
                } else {
                    gifIcon.setVisibility(View.GONE);
                }
                // Group albums mark photos uploaded by the current user; for other owners the
                // marker is always hidden.
                if ( (mOwner != null) && "OWNER_TYPE_GROUP".equals(mOwner.getType())) {
                    if (ImUtil.isCurrentUser(photo.getUserId())) {
                        byMeIcon.setVisibility(View.VISIBLE);
                    } else {
                        byMeIcon.setVisibility(View.GONE);
                    }
                } else {
                    byMeIcon.setVisibility(View.GONE);
                }

                // The request uses CommonUtils.DEFAULT_THUMB_SIZE, not the timeline grid's size.
                String url = CommonUtils.getImageNormalUrl(photo.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                // The tag holds the raw source, not the sized URL. Rebinding the same photo, as
                // happens after a selection toggle, skips reloading; a new source reloads the
                // image and updates the tag.
                if (iconView.getTag() == null || !iconView.getTag().equals(photo.getImage().getSrc())) {
                    ImageUtils.showImage(iconView, url);
                    iconView.setTag(photo.getImage().getSrc());
                }

            } else {
                gifIcon.setVisibility(View.GONE);
                byMeIcon.setVisibility(View.GONE);
                iconView.setImageDrawable(null);
                iconView.setTag(null);
            }
            // The box is kept out of accessibility because WorksAdapter reports the checked state
            // on the whole item.
            selectBox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            if (isOpenCheck) {
                selectBox.setVisibility(View.VISIBLE);

                if (isSelected) {
                    selectBox.setChecked(true);
                } else {
                    selectBox.setChecked(false);
                }

            } else {
                // When hidden, the box is also unchecked, so it holds no leftover check while out
                // of selection mode.
                selectBox.setVisibility(View.GONE);
                selectBox.setChecked(false);
            }

        }
    }

}
