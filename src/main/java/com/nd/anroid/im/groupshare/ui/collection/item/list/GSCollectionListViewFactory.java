package com.nd.anroid.im.groupshare.ui.collection.item.list;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseFile;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.download.BaseDownloadViewFactory;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.BaseCollectionViewHolder;
import com.nd.android.im.filecollection.ui.collection.item.viewHolderCreator.list.DirCollectionListViewHolderCreator;

/**
 * Binds directory and file model classes to list view types and their holder creators for the
 * group share collection list.
 */
public class GSCollectionListViewFactory  extends BaseDownloadViewFactory<BaseCollectionViewHolder> {
    /**
     * Instantiates a new File collection list view factory.
     * 新建一个列表视图生成factory
     * @param dirClass  the dir class
     * @param fileClass the file class
     */
    public GSCollectionListViewFactory(Class<? extends CSBaseDir> dirClass,
                                     Class<? extends CSBaseFile> fileClass) {
        super();
        // view type 1: directory, view type 2: file
        register(dirClass, 1, new DirCollectionListViewHolderCreator());
        register(fileClass, 2, new GSFileCollectionListViewHolderCreator());
    }
}
