/*
 * Contract between the chat file list screen and its presenter. The outer interface lists the
 * operations the presenter handles, such as loading, searching, downloading and deleting; the
 * nested FileListViewCallback lists what it reports back. In ChatFileListPresenter, the download
 * id in the progress, pause and completion callbacks is the resolved download URL.
 */
package com.nd.module_im.chatfilelist.view;

import android.content.Context;

import com.nd.module_im.chatfilelist.model.FileItem;
import com.nd.module_im.chatfilelist.model.FileListData;
import com.nd.module_im.chatfilelist.model.FileSearchResult;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public interface ChatFileListView {

    /**
     * In ChatFileListPresenter this has to come before loading or downloading, because it sets the
     * chat keys and the download manager.
     */
    void attach(int chatType, long sessionId,String rootPath);

    void showMessage(String message);

    void release();

    void loadConversation(int chatType, long sessionId);

    /**
     * When isLoadMore is true, updateTime acts as the paging cursor, and only records updated
     * earlier are returned.
     */
    void search(String text, boolean isLoadMore, long updateTime);

    void loadFiles(boolean isLoadMore, long updateTime);

    boolean openFile(Context context, FileItem fileItem);

    void onItemClick(FileItem fileItem);

    /**
     * Returns false when the item is already transmitting or has no download URL.
     */
    boolean download(FileItem fileItem);

    boolean hasMore();

    boolean pauseDownload(FileItem fileItem);

    boolean retryDownload(FileItem fileItem);

    /**
     * 存入网盘
     * @param fileItem
     */
    void saveToNetdisk(FileItem fileItem);

    void deleteFile(FileItem fileItem);

    void forwardFile(FileItem fileItem);

    public interface FileListViewCallback {

        void showToast(String message);

        public void showToastResId(int resId);

        void showException(String message, Exception exception);

        void setLoadingState(boolean isLoading);

        void showLoading();

        void hideLoading();

        void showLoadResult(FileListData result);

        void showFileInfo(String fileName, String fileMd5, String filePath, String conversationId, String downloadId, long fileSize);

        void showError(String message);

        void showFileSize(String downloadId, long total, long current);

        void showSearchResult(FileSearchResult result);

        void showConversation(IConversation conversation);

        void onLoadFailed();

        void onProgress(String downloadId, long complete, long total);

        void onDownloadComplete(String downloadId, String filePath);

        void onDownloadPaused(String downloadId);

        //删除文件回调
        void onDeleteResult(boolean isSuccess, FileItem item);

        void onFileUpdated(FileItem fileItem);

    }


}
