/*
 * Presents a chat file list on top of the shared base presenter. It looks up its conversation by
 * id with the P2P entity type, marks server files already transferred on this device, and lets
 * only the current user's own files be deleted.
 */
package com.nd.module_im.chatfilelist.presenter;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.chatfilelist.api.DownloadOptionsFactory;
import com.nd.module_im.chatfilelist.api.PathResolver;
import com.nd.module_im.chatfilelist.model.DentryRecord;
import com.nd.module_im.chatfilelist.model.FileItem;
import com.nd.module_im.chatfilelist.model.TransmitState;
import com.nd.module_im.chatfilelist.mvp.ChatFileListContract.FileListViewCallback;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.transmit_sdk.TransmitManager;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;

public class GroupFileListPresenter extends ChatFileListPresenter {

    public GroupFileListPresenter(Context context, FileListViewCallback callback, PathResolver pathResolver, DownloadOptionsFactory fileDownloadUtil) {
        super(context, callback, pathResolver, fileDownloadUtil);
    }

    @Override
    public IConversation getConversation(long id) {
        return _IMManager.instance.getConversation(id + "", EntityGroupType.P2P);
    }

    @Override
    protected List<FileItem> toFileItems(List<DentryRecord> dentrys) {
        List<FileItem> fileItems = super.toFileItems(dentrys);
        // Blocks for the first list of transmit tasks tagged with rootPath. Each server file takes
        // the first task with the same md5, is marked transmitted and gets that task's local path.
        List<ITransmitTaskInfo> infos = TransmitManager.queryBuilder().byTag(rootPath).queryInfo().toBlocking().first();
        for (FileItem item : fileItems) {
            for (ITransmitTaskInfo info : infos) {
                // A task info with no md5 yet cannot match any server file and is skipped.
                if (info.getMd5() != null && info.getMd5().equals(item.getMd5())) {
                    item.setTransmitState(TransmitState.TRANSMIT_SUCCESS);
                    item.setLocalPath(info.getLocalPath());
                    break;
                }
            }
        }
        return fileItems;
    }


    /**
     * A null item cannot be deleted. An item owned by another uid shows a toast and returns false,
     * so only the current user's files pass.
     */
    @Override
    protected boolean canDeleteFile(FileItem fileItem) {
        if(fileItem != null){
            if(fileItem.getOwnerUid() != IMGlobalVariable.getCurrentUid()){
                view.showToastResId(R.string.im_chat_cant_delte_file_belong_other);
                return false;
            }
            return true;
        }

        return false;


    }
}
