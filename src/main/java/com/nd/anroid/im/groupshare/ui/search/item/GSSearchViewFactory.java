/*
 * Maps the directory and file entity classes to their search-row creators under keys 1 and 2, so
 * each search result is drawn with the holder for its kind.
 */
package com.nd.anroid.im.groupshare.ui.search.item;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseFile;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.download.BaseDownloadViewFactory;
import com.nd.android.im.filecollection.ui.search.item.viewHolder.BaseSearchViewHolder;
import com.nd.android.im.filecollection.ui.search.item.viewHolderCreator.DirSearchViewHolderCreator;

public class GSSearchViewFactory extends BaseDownloadViewFactory<BaseSearchViewHolder> {

    public GSSearchViewFactory(Class<? extends CSBaseDir> dir, Class<? extends CSBaseFile> file) {
        register(dir, 1, new DirSearchViewHolderCreator());
        register(file, 2, new GSFileSearchViewHolderCreator());
    }
}
