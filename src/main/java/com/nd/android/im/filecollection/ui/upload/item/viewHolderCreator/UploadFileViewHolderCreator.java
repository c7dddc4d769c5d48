/*
 * Creates the row for an upload item: it inflates the item_file layout and wraps it in an
 * UploadFileViewHolder, whose constructor looks up the child views.
 */
package com.nd.android.im.filecollection.ui.upload.item.viewHolderCreator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.filecollection.ui.base.item.viewHolder.upload.BaseUploadViewHolder;
import com.nd.android.im.filecollection.ui.base.item.viewHolderCreator.upload.IUploadViewHolderCreator;
import com.nd.android.im.filecollection.ui.upload.item.viewHolder.UploadFileViewHolder;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class UploadFileViewHolderCreator implements IUploadViewHolderCreator<BaseUploadViewHolder>{
    public UploadFileViewHolderCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public BaseUploadViewHolder createViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params apply but the list itself adds the
        // view later. Attaching here would add the row twice.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        return new UploadFileViewHolder(itemView);
    }
}
