/*
 * Shows a ThumbImage page and drives a BurnImgExternalView overlay found in the page layout.
 * Binding feeds the overlay the item's key, local path and thumbnail; a failed image load hides
 * the overlay, and recycling releases it after the base cleanup.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.pager;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.ThumbImage;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.view.BurnImgExternalView;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImagePageHolder;
import com.nd.sdp.imapp.fix.Hack;

public class BurnImagePageHolder extends GalleryImagePageHolder {

    private BurnImgExternalView externalView;

    @Override
    public void bindData(GalleryImage data) {
        // Casts without a check, so only ThumbImage data may reach this holder; any other
        // GalleryImage throws ClassCastException.
        bindImage((ThumbImage) data);
    }

    public BurnImagePageHolder(@NonNull View itemView, ViewGroup container) {
        super(itemView, container);
        externalView = (BurnImgExternalView) itemView.findViewById(R.id.biev_ext_view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void bindImage(ThumbImage data) {
        super.bindData(data);
        // Base binding runs first, then the overlay gets the key, local path and thumbnail Uri of
        // the same item.
        externalView.bind(data.getKey(), data.getLocalPath(), data.thumbUri);
    }

    @Override
    protected void onImageLoadFailed(Exception e) {
        super.onImageLoadFailed(e);
        // A failed image load hides the overlay as well as running the base handling.
        if (externalView != null) {
            externalView.hide();
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        if (externalView != null) {
            externalView.release();
        }
    }
}
