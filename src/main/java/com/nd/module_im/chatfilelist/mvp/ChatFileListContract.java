package com.nd.module_im.chatfilelist.mvp;

import com.nd.module_im.chatfilelist.view.ChatFileListView;

/**
 * The file list page's side of the presenters: the callbacks of {@link ChatFileListView}.
 */
public interface ChatFileListContract {

    interface FileListViewCallback extends ChatFileListView.FileListViewCallback {
    }
}
