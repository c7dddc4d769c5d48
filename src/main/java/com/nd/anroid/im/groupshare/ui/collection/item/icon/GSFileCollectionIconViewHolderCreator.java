/*
 * Builds the icon-grid view holder for group-share files; the icon view factory registers it for
 * the file type.
 */
package com.nd.anroid.im.groupshare.ui.collection.item.icon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.ui.base.item.viewHolderCreator.download.IDownloadViewHolderCreator;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.BaseCollectionViewHolder;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 文件item ViewHolder Creator（支持网盘）
 */
public class GSFileCollectionIconViewHolderCreator implements IDownloadViewHolderCreator<BaseCollectionViewHolder> {
    public GSFileCollectionIconViewHolderCreator () {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public BaseCollectionViewHolder createViewHolder(Context context, ViewGroup parent) {
        // Inflates against parent with attachToRoot false, so the layout params come from the
        // parent while adding the view is left to the caller.
        View view = LayoutInflater.from(context).inflate(R.layout.item_file_icon_checked, parent, false);
        return new GSFileCollectionIconViewHolder(view);
    }
}
