/*
 * Builds a view factory whose only registration maps the given directory class to
 * DirSelectViewHolderCreator, so rows of that class are built as checkable folder rows.
 */
package com.nd.android.im.filecollection.ui.select.item.viewFactory;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.download.BaseDownloadViewFactory;
import com.nd.android.im.filecollection.ui.select.item.viewHolder.BaseSelectViewHolder;
import com.nd.android.im.filecollection.ui.select.item.viewHolderCreator.DirSelectViewHolderCreator;

/**
 * 文件选择 viewFactory
 */
public class SelectViewFactory extends BaseDownloadViewFactory<BaseSelectViewHolder> {

    public SelectViewFactory(Class<? extends CSBaseDir> classDir) {
        register(classDir, 1, new DirSelectViewHolderCreator());
    }
}
