/*
 * Shows the file list of a conference chat (contact type 3), kept to files that FileDownloadUtil
 * accepts as PDF or image. The base activity runs the lifecycle and calls the hooks here for the
 * adapter, the presenter, the views and the data load. The CnfFileLoader presenter is attached to
 * the contact and conversation before the first load. Transfer, status and delete callbacks try to
 * open the file through the presenter and close the page once it opens. Downloads use a
 * content-service URL built from the dentry id, with session options built from the local path and
 * the contact.
 */
package com.nd.module_im.chatfilelist.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.chatfilelist.adapter.FileAdapter;
import com.nd.module_im.chatfilelist.adapter.CnfFileAdapter;
import com.nd.module_im.chatfilelist.model.FileListData;
import com.nd.module_im.chatfilelist.model.FileItem;
import com.nd.module_im.chatfilelist.model.TransmitState;
import com.nd.module_im.chatfilelist.presenter.CnfFileLoader;
import com.nd.module_im.chatfilelist.utils.FileDownloadUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.List;

public class ChatFileListActivity_CNF extends ChatFileListActivity_Base {

    public ChatFileListActivity_CNF() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only holds a
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected FileAdapter createAdapter() {
        return new CnfFileAdapter(this, this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getParent() is non-null when this activity is embedded in another activity, and the null
        // check avoids calling into a missing action bar.
        if (getParent() != null && getSupportActionBar() != null) { // 嵌入其他页面时不显示返回按钮
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // The toolbar is hidden whether or not the page is embedded, unlike
        // ChatFileListActivity_CNF2, which hides it only when embedded.
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        adapter.setEmptyImage(R.drawable.chat_cnf_file_show);
        emptyView.setText(R.string.im_chat_no_cnf_file);
    }

    @Override
    public void onFileTransmitSuccess(FileItem file) {
        // Only a finished transfer opens the file here; every other state goes to the base
        // handling.
        if (file.getTransmitState() == TransmitState.TRANSMIT_SUCCESS) { // 传输成功时直接打开文件
            boolean isOpenFileSuccess = presenter.openFile(this, file);
            if (isOpenFileSuccess) {
                // 仅打开支持的文件才finish，否则不做任何操作
                finish();
            }
        } else {
            super.onFileTransmitSuccess(file);
        }
    }

    @Override
    protected void initLoader() {
        presenter = new CnfFileLoader(this, this, this, this);
    }

    @Override
    protected void loadData() {
        // attach runs first so that loadFiles works on this contact type, contact id and
        // conversation, which start() puts into the intent.
        presenter.attach(contactType, contactId, conversationId);
        presenter.loadFiles(false, 0);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.im_chat_file_cooper);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without calling super shows the menu but adds none of the base menu
        // items.
        return true; // 不创建菜单项
    }

    @Override
    protected boolean isValidPath(String path) {
        // A path counts as valid only when FileDownloadUtil treats it as previewable.
        return FileDownloadUtil.isPreviewableFile(path);
    }

    // 列表展示接口，类型定为是图片和PDF
    @Override
    public void onFileListLoaded(FileListData fileListData) {

        // A null or empty source list gives an empty result, so the empty view shows. If three
        // files arrive and two pass isPdfOrImageFile, the base receives those two and the empty
        // view is hidden.
        List<FileItem> list = fileListData.getFileList();
        List<FileItem> fileList = new ArrayList<FileItem>();

        if (list != null && list.size() > 0) {
            for (FileItem fileItem : list) {
                if (FileDownloadUtil.isPdfOrImageFile(fileItem.getFileName())) {
                    fileList.add(fileItem);
                }
            }
        }

        // The filtered list replaces the original before super runs, so the base only sees
        // accepted files.
        fileListData.setFileList(fileList);
        super.onFileListLoaded(fileListData);


        // This is set after super, so it overrides whatever visibility the base chose.
        if (fileList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    // 打开文件，成功则关闭页面
    @Override
    public void onFileDeleted(FileItem fileItem) {
        // Whether the open succeeds decides if the page finishes; a failed open leaves the list in
        // place.
        boolean isOpenFileSuccess = presenter.openFile(this, fileItem);
        if (isOpenFileSuccess) {
            // 仅打开支持的文件才finish，否则不做任何操作
            finish();
        }
    }

    // 仅在未开始、失败或成功状态下处理
    @Override
    public void onFileStatusChanged(FileItem fileItem, int statusCode) {

        // Files in any other transmit state reach neither openFile nor the base handler, so their
        // status changes are ignored.
        if (fileItem.getTransmitState() == TransmitState.TRANSMIT_UNSTART
                || fileItem.getTransmitState() == TransmitState.TRANSMIT_FAIL
                || fileItem.getTransmitState() == TransmitState.TRANSMIT_SUCCESS) {

            // openFile runs before the base handler and finish runs after it, so the base still
            // handles the change for a file that opens.
            boolean isOpenFileSuccess = presenter.openFile(this, fileItem);
            super.onFileStatusChanged(fileItem, statusCode);
            if (isOpenFileSuccess) {
                // 仅打开支持的文件才finish，否则不做任何操作
                finish();
            }
        }
    }

    @Override
    public void onFileDownloaded(FileItem fileItem) {
        super.onFileDownloaded(fileItem);

    }

    @Override
    public void onFileDeleteResult(boolean bSuccess, FileItem fileItem) {
        super.onFileDeleteResult(bSuccess, fileItem);
        // The conference component hears only about successful deletions of a non-null file, with
        // its id and name.
        if (bSuccess && fileItem != null) {
            IMComponent.onCnfFileDeleteSuccess(this, fileItem.getFileId(), fileItem.getFileName());
        }
    }

    @Override
    public void onFileAdded(FileItem item) {
        // Added files pass the same PDF-or-image filter as the loaded list, so other files never
        // reach the adapter.
        if (FileDownloadUtil.isPdfOrImageFile(item.getFileName())) {
            super.onFileAdded(item);
        }

    }

    /**
     * Launches this list with contact type 3 and the given contact id and conversation id as
     * intent extras.
     */
    public static void start(Context context, long contactId, String conversationId) {
        Intent intent = new Intent(context, ChatFileListActivity_CNF.class);
        intent.putExtra("CHAT_CONTACT_TYPE", 3);
        intent.putExtra("CHAT_CONTACT_ID", contactId);
        intent.putExtra("CHAT_CONVERSATION_ID", conversationId);
        context.startActivity(intent);
    }

    @Override
    public String getDownloadUrl(String dentryId) {
        String url;
        // An empty or null dentry id logs a warning and returns an empty URL, with no
        // content-service call.
        if(TextUtils.isEmpty(dentryId)) {
            String err = "dentryId empty, return file url empty";
            Log.w("ChatFileListActivity_CN", err);
            url = "";
        } else {
            url = CsManager.getDownCsUrlByRange(dentryId, null, null, null, null, null, null);
        }
        return url;
    }

    @Override
    public DownloadOptions createDownloadOptions(String localPath, String fileMamesapce, String fileId) throws Exception {
        // An empty local path fails with an exception; otherwise the options depend only on the
        // path and on the session's contact type and id.
        if(TextUtils.isEmpty(localPath)) {
            String errorMsg = "localPath empty, download options return null";
            throw new Exception(errorMsg);
        }
        return FileDownloadUtil.buildSessionDownloadOptions(localPath, contactType, contactId);
    }
}
