package com.nd.module_im.chatfilelist.presenter;

import android.content.Context;

import com.nd.module_im.chatfilelist.api.DownloadOptionsFactory;
import com.nd.module_im.chatfilelist.api.PathResolver;
import com.nd.module_im.chatfilelist.model.FileItem;
import com.nd.module_im.chatfilelist.mvp.ChatFileListContract.FileListViewCallback;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * The files of a video conference (the conference's session on the content service): a
 * conference has no IM conversation, and any member may delete its documents.
 */
public class CnfFileLoader extends ChatFileListPresenter {

    public CnfFileLoader(Context context, FileListViewCallback callback, PathResolver pathResolver,
                         DownloadOptionsFactory optionsFactory) {
        super(context, callback, pathResolver, optionsFactory);
    }

    @Override
    public IConversation getConversation(long sessionId) {
        return null;
    }

    @Override
    protected boolean canDeleteFile(FileItem fileItem) {
        return fileItem != null;
    }
}
