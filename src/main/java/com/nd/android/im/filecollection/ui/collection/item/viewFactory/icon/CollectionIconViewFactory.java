/*
 * Builds the icon-grid view factory for collection items by registering two holder creators with
 * the base factory. The given directory class is paired with the number 1 and the folder icon
 * creator. The given file class is paired with the number 2 and the file icon creator.
 */
package com.nd.android.im.filecollection.ui.collection.item.viewFactory.icon;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseFile;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.download.BaseDownloadViewFactory;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.BaseCollectionViewHolder;
import com.nd.android.im.filecollection.ui.collection.item.viewHolderCreator.icon.DirCollectionIconViewHolderCreator;
import com.nd.android.im.filecollection.ui.collection.item.viewHolderCreator.icon.FileCollectionIconViewHolderCreator;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 收藏-图标视图-工厂
 */
public class CollectionIconViewFactory extends BaseDownloadViewFactory<BaseCollectionViewHolder> {
    /**
     * Passing a subclass of CSBaseDir or CSBaseFile selects which entity classes these two
     * creators are registered for.
     */
    public CollectionIconViewFactory(Class<? extends CSBaseDir> directoryClass, Class<? extends CSBaseFile> fileClass) {
        super();

        // 注册文件夹类创建器
        register(directoryClass, 1, new DirCollectionIconViewHolderCreator());

        // 注册文件类创建器
        register(fileClass, 2, new FileCollectionIconViewHolderCreator());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
