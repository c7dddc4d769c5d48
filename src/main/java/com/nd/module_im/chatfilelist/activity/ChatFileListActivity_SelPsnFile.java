/*
 * Lets the user pick a file from a one-to-one chat (contact type 1) and report the choice to
 * IMComponent. Files load through GroupFileListPresenter, and PersonFileSelectAdapter serves both
 * the list and selection mode. Status and delete callbacks are empty, the menu item is hidden, and
 * selecting a menu item closes the page.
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
import com.nd.module_im.chatfilelist.model.FileItem;
import com.nd.module_im.chatfilelist.presenter.GroupFileListPresenter;
import com.nd.sdp.imapp.fix.Hack;

public class ChatFileListActivity_SelPsnFile extends ChatFileListActivity_Base {

    public ChatFileListActivity_SelPsnFile() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initLoader() {
        presenter = new GroupFileListPresenter(this, this, this, this);
    }

    @Override
    protected void loadData() {
        presenter.attach(contactType, contactId, conversationId);
        presenter.loadFiles(false, 0);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.im_chat_person_chat_file_list_file);
    }

    @Override
    protected FileAdapter createAdapter() {
        // The list and selection mode share the same adapter type, so both render selectable
        // person files.
        return new PersonFileSelectAdapter(this, this);
    }

    @Override
    protected FileSelectAdapter createSelectAdapter() {
        return new PersonFileSelectAdapter(this, this);
    }

    @Override
    public void onFileTransmitSuccess(FileItem file) {
        // A completed transfer counts as the selection: the file's name, size, id and MD5 go to
        // IMComponent and the page closes.
        IMComponent.onChatFileSelected(this, file.getFileName(),file.getFileSize(),file.getFileId(),file.getMd5());
        finish();
    }

    @Override
    public void onFileStatusChanged(FileItem file, int currentSize) {}

    @Override
    public void onFileDeleted(FileItem file) {}

    @Override
    protected void onMenuItemSelected(MenuItem item) {
        finishActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // super runs first so the base menu exists before menuItem is hidden.
        menuItem.setVisible(false);
        return true;
    }

    public static void start(Activity context,long contactId, String conversionId) {
        Intent intent = new Intent(context, ChatFileListActivity_SelPsnFile.class);
        intent.putExtra("CHAT_CONTACT_TYPE", 1);
        intent.putExtra("CHAT_CONTACT_ID", contactId);
        intent.putExtra("CHAT_CONVERSATION_ID", conversionId);
        context.startActivity(intent);
    }

    public static void start(Activity context,long contactId) {
        // Passes a null conversation id, which then goes into the intent as the conversation
        // extra.
        start(context,contactId,null);
    }
}
