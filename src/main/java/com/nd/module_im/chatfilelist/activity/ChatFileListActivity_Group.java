/*
 * Lists a group chat's shared files through ChatFileListPresenter2, which is attached to the
 * contact and conversation before the first load. On top of the base activity it adds only
 * empty-view handling: the view is hidden while a load is in progress, shown when a finished load
 * has no files, and shown again when a deletion empties the adapter.
 */
package com.nd.module_im.chatfilelist.activity;

import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.chatfilelist.model.FileListData;
import com.nd.module_im.chatfilelist.model.FileItem;
import com.nd.module_im.chatfilelist.presenter.ChatFileListPresenter2;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 群聊文件列表Activity
 */
public class ChatFileListActivity_Group extends ChatFileListActivity_Base {

    public ChatFileListActivity_Group() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initLoader() {
        presenter = new ChatFileListPresenter2(this, this, this, this);
    }

    @Override
    protected void loadData() {
        presenter.attach(contactType, contactId, conversationId);
        presenter.loadFiles(false, 0);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.im_chat_group_share);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void onFileListLoaded(FileListData fileListData) {
        super.onFileListLoaded(fileListData);

        List<FileItem> list = fileListData.getFileList();

        // While loading, an empty list is not yet a result, so the empty view stays hidden.
        if(fileListData.isLoading()) {
            emptyView.setVisibility(View.GONE);
        } else {
            if (list == null || list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFileDeleteResult(boolean bSuccess, FileItem fileItem) {
        super.onFileDeleteResult(bSuccess, fileItem);
        // This is checked after super, so the count reflects the deletion; a non-empty adapter
        // leaves the visibility unchanged.
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
