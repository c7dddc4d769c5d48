/*
 * Maps the directory and file classes it is given to icon-mode view holder creators; the
 * collection activity passes GroupShareDir and GroupShareFile.
 */
package com.nd.anroid.im.groupshare.ui.collection.item.icon;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseFile;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.download.BaseDownloadViewFactory;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.BaseCollectionViewHolder;
import com.nd.android.im.filecollection.ui.collection.item.viewHolderCreator.icon.DirCollectionIconViewHolderCreator;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 文件item ViewFactory
 */
public class GSCollectionIconViewFactory extends BaseDownloadViewFactory<BaseCollectionViewHolder> {
    public GSCollectionIconViewFactory(Class<? extends CSBaseDir> dir, Class<? extends CSBaseFile> file) {
        // Directories use the shared directory creator under view type 1. Files use the
        // group-share creator under type 2, which adds handling for secret files.
        register(dir, 1, new DirCollectionIconViewHolderCreator());
        register(file, 2, new GSFileCollectionIconViewHolderCreator());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
