/*
 * Builds upload-list rows: it registers an UploadFileViewHolderCreator for the given upload-file
 * class, so rows of that type are created as UploadFileViewHolder items.
 */
package com.nd.android.im.filecollection.ui.upload.item.viewFactory;

import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFile;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.upload.BaseUploadViewFactory;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.upload.BaseUploadViewHolder;
import com.nd.android.im.filecollection.ui.upload.item.viewHolderCreator.UploadFileViewHolderCreator;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 已上传界面的Item视图工厂类
 */
public class UploadViewFactory extends BaseUploadViewFactory<BaseUploadViewHolder> {

    public UploadViewFactory(Class<? extends IUploadFile> pMClass) {
        // Registration runs in the constructor, so the factory can create rows as soon as it is
        // built.
        register(pMClass, 2, new UploadFileViewHolderCreator());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
