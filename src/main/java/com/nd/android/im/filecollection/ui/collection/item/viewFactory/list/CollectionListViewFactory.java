/*
 * Builds the list-row view factory for collection items by registering two holder creators with
 * the base factory. The given directory class is paired with the number 1 and the folder list
 * creator. The given file class is paired with the number 2 and the file list creator.
 */
package com.nd.android.im.filecollection.ui.collection.item.viewFactory.list;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseFile;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.download.BaseDownloadViewFactory;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.BaseCollectionViewHolder;
import com.nd.android.im.filecollection.ui.collection.item.viewHolderCreator.list.DirCollectionListViewHolderCreator;
import com.nd.android.im.filecollection.ui.collection.item.viewHolderCreator.list.FileCollectionListViewHolderCreator;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 收藏-列表视图-工厂
 */
public class CollectionListViewFactory extends BaseDownloadViewFactory<BaseCollectionViewHolder> {
    /**
     * 需要指定 文件夹的class，与文件的class
     */
    public CollectionListViewFactory(Class<? extends CSBaseDir> directoryClass, Class<? extends CSBaseFile> fileClass) {
        // The base constructor runs before the registrations, so the two registrations are added
        // after any setup the base factory does.
        super();

        // 注册文件夹类创建器
        register(directoryClass, 1, new DirCollectionListViewHolderCreator());

        // 注册文件类创建器
        register(fileClass, 2, new FileCollectionListViewHolderCreator());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
