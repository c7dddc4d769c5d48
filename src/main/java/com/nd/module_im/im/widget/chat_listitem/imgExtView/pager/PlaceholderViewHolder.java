/*
 * Pager view holder that only wraps the given view and binds no data to it.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.pager;

import android.support.annotation.NonNull;
import android.view.View;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.imapp.fix.Hack;

public class PlaceholderViewHolder extends RecyclePagerAdapter.ViewHolder {

    public PlaceholderViewHolder(@NonNull View view) {
        super(view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
