/*
 * Narrows the generic view-holder creator to upload rows. Implementations build a
 * BaseUploadViewHolder subclass bound to IUploadFile items.
 */
package com.nd.android.im.filecollection.ui.base.item.viewHolderCreator.upload;

import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFile;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.upload.BaseUploadViewHolder;
import com.nd.android.im.filecollection.ui.base.item.viewHolderCreator.IViewHolderCreator;

public interface IUploadViewHolderCreator<V extends BaseUploadViewHolder>
        extends IViewHolderCreator<IUploadFile, V> {
}
