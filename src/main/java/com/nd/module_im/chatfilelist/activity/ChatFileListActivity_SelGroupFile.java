/*
 * Lets the user pick a file from a group chat's shared files (contact type 2) and hand it to
 * IMComponent. Files load through ChatFileListPresenter2, and only items whose type is
 * FileType.DOWNLOAD are kept. Long clicks are disabled, and status and delete callbacks do
 * nothing. A completed transfer reports the file's name, size, id and MD5 and closes the page, and
 * selecting the menu item also closes it.
 */
package com.nd.module_im.chatfilelist.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.chatfilelist.adapter.FileAdapter;
import com.nd.module_im.chatfilelist.adapter.FileSelectAdapter;
import com.nd.module_im.chatfilelist.adapter.PersonFileSelectAdapter;
import com.nd.module_im.chatfilelist.adapter.GroupFileSelectAdapter;
import com.nd.module_im.chatfilelist.model.FileListData;
import com.nd.module_im.chatfilelist.model.FileItem;
import com.nd.module_im.chatfilelist.model.FileType;
import com.nd.module_im.chatfilelist.presenter.ChatFileListPresenter2;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ChatFileListActivity_SelGroupFile extends ChatFileListActivity_Base {

    public ChatFileListActivity_SelGroupFile() {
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
    protected void initListeners() {
        super.initListeners();
        // Clearing the listener removes the base long-press action from the rows.
        listView.setOnItemLongClickListener(null);
    }

    @Override
    protected void onMenuItemSelected(MenuItem item) {
        finishActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menuItem.setVisible(false);
        return true;
    }

    @Override
    protected FileAdapter createAdapter() {
        // The list uses the group selection adapter, while selection mode uses the person
        // selection adapter.
        return new GroupFileSelectAdapter(this, this);
    }

    @Override
    protected FileSelectAdapter createSelectAdapter() {
        return new PersonFileSelectAdapter(this, this);
    }

    /**
     * Left empty, so status changes neither open the file nor reach the base handling.
     */
    @Override
    public void onFileStatusChanged(FileItem file, int currentSize) {
    }

    @Override
    public void onFileDeleted(FileItem file) {

    }

    @Override
    public void onFileTransmitSuccess(FileItem file) {
        // The chosen file's name, size, id and MD5 go to IMComponent, then the page closes.
        IMComponent.onChatFileSelected(this, file.getFileName(),file.getFileSize(),file.getFileId(),file.getMd5());
        finish();
    }

    @Override
    public void onFileListLoaded(FileListData fileListData) {
        List<FileItem> inList = fileListData.getFileList();
        List<FileItem> outList = new ArrayList<FileItem>();
        // The loop expects a non-null list. From three items of which one has type DOWNLOAD, one
        // item reaches the base.
        for (FileItem i : inList) {
            if(i.getFileType() == FileType.DOWNLOAD) {
                outList.add(i);
            }
        }
        fileListData.setFileList(outList);
        super.onFileListLoaded(fileListData);
    }

    public static void start(Activity context, long contactId, String conversationId) {
        Intent intent = new Intent(context, ChatFileListActivity_SelGroupFile.class);
        intent.putExtra("CHAT_CONTACT_TYPE", 2);
        intent.putExtra("CHAT_CONTACT_ID", contactId);
        intent.putExtra("CHAT_CONVERSATION_ID", conversationId);
        context.startActivity(intent);
    }

    public static void start(Activity context, long contactId) {
        // The intent then carries a null conversation id extra.
        start(context, contactId, null);
    }
}
