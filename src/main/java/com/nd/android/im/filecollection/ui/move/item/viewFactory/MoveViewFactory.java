package com.nd.android.im.filecollection.ui.move.item.viewFactory;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.download.BaseDownloadViewFactory;
import com.nd.android.im.filecollection.ui.move.item.viewHolder.BaseMoveViewHolder;
import com.nd.android.im.filecollection.ui.move.item.viewHolderCreator.DirMoveViewHolderCreator;

/**
 * The move's list shows the folders of the given class alone.
 */
public class MoveViewFactory extends BaseDownloadViewFactory<BaseMoveViewHolder> {

    public MoveViewFactory(Class<? extends CSBaseDir> classDir) {
        register(classDir, 1, new DirMoveViewHolderCreator());
    }
}
