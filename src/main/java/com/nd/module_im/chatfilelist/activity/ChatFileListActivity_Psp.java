/*
 * Lists files for contact type 4 through P2pFileListPresenter, with PspFileAdapter for the list
 * and PspSelectAdapter for selection mode. The menu item is hidden, and selecting a menu item
 * closes the page. When the base reports that a file was opened together with its transfer tasks,
 * the tasks are bound and then updated. Downloads use a content-service URL built from the dentry
 * id, with session options built from the local path and the contact.
 */
package com.nd.module_im.chatfilelist.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.chatfilelist.adapter.FileAdapter;
import com.nd.module_im.chatfilelist.adapter.PspFileAdapter;
import com.nd.module_im.chatfilelist.adapter.FileSelectAdapter;
import com.nd.module_im.chatfilelist.adapter.PspSelectAdapter;
import com.nd.module_im.chatfilelist.model.FileItem;
import com.nd.module_im.chatfilelist.task.TransferTask;
import com.nd.module_im.chatfilelist.presenter.P2pFileListPresenter;
import com.nd.module_im.chatfilelist.utils.FileDownloadUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.List;

public class ChatFileListActivity_Psp extends ChatFileListActivity_Base {

    public ChatFileListActivity_Psp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initLoader() {
        presenter = new P2pFileListPresenter(this, this, this, this);
    }

    @Override
    protected FileAdapter createAdapter() {
        return new PspFileAdapter(this, this);
    }

    @Override
    protected FileSelectAdapter createSelectAdapter() {
        return new PspSelectAdapter(this, this);
    }

    @Override
    protected void loadData() {
        presenter.attach(contactType, contactId, conversationId);
        presenter.loadFiles(false, 0);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.im_chat_psp_file);
    }

    @Override
    protected void onMenuItemSelected(MenuItem item) {
        finishActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // super runs first so the base menu is set up before its item is hidden.
        menuItem.setVisible(false);
        return true;
    }

    @Override
    protected void onFileOpened(FileItem file, List<TransferTask> taskList) {
        // Binding comes before updating, so the update works on tasks already tied to this file.
        bindTaskList(file, taskList);
        updateTaskList(file, taskList);
    }

    public static void start(Context context, long contactId, String conversationId) {
        Intent intent = new Intent(context, ChatFileListActivity_Psp.class);
        // Launches this list with contact type 4 plus the contact id and conversation id as
        // extras.
        intent.putExtra("CHAT_CONTACT_TYPE", 4);
        intent.putExtra("CHAT_CONTACT_ID", contactId);
        intent.putExtra("CHAT_CONVERSATION_ID", conversationId);
        context.startActivity(intent);
    }

    @Override
    public String getDownloadUrl(String dentryId) {
        String url;
        // An empty or null dentry id logs a warning and returns an empty URL without asking the
        // content service.
        if(TextUtils.isEmpty(dentryId)) {
            String err = "dentryId empty, return file url empty";
            Log.w("ChatFileListActivity_Ps", err);
            url = "";
        } else {
            url = CsManager.getDownCsUrlByRange(dentryId, null, null, null, null, null, null);
        }
        return url;
    }

    @Override
    public DownloadOptions createDownloadOptions(String localPath, String fileMamesapce, String fileId) throws Exception{
        // A missing local path is reported by throwing; otherwise the options depend on the path
        // and the session's contact type and id.
        if(TextUtils.isEmpty(localPath)) {
            String errorMsg = "localPath empty, download options return null";
            throw new Exception(errorMsg);
        }
        return FileDownloadUtil.buildSessionDownloadOptions(localPath, contactType, contactId);
    }
}
