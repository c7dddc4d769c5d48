/*
 * Wires the search list's two row kinds. Entities of the given directory class get view type 1 and
 * holders from the directory creator, and entities of the given file class get type 2 and the file
 * creator. The entity classes are passed in, so the caller decides which concrete types count as
 * directories and which as files.
 */
package com.nd.android.im.filecollection.ui.search.item.viewFactory;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseFile;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.download.BaseDownloadViewFactory;
import com.nd.android.im.filecollection.ui.search.item.viewHolder.BaseSearchViewHolder;
import com.nd.android.im.filecollection.ui.search.item.viewHolderCreator.DirSearchViewHolderCreator;
import com.nd.android.im.filecollection.ui.search.item.viewHolderCreator.FileSearchViewHolderCreator;
import com.nd.sdp.imapp.fix.Hack;

public class SearchViewFactory extends BaseDownloadViewFactory<BaseSearchViewHolder> {

    public SearchViewFactory(Class<? extends CSBaseDir> dirClass, Class<? extends CSBaseFile> fileClass) {
        // view types: 1 = directory, 2 = file
        register(dirClass, 1, new DirSearchViewHolderCreator());
        register(fileClass, 2, new FileSearchViewHolderCreator());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
