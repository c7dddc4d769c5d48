/*
 * Shows a conference chat's file list kept to PDF and image files, the same way as
 * ChatFileListActivity_CNF, but uses its own layout, which adds a document-select button. The base
 * activity calls the hooks here to build the adapter, presenter, views and listeners. loadData
 * attaches the CnfFileLoader to the contact and conversation and then loads. Tapping the button
 * opens the conference document selector page for this conversation. Transfer, status and delete
 * callbacks try to open the file and finish the page when it opens; downloads use a dentry-based
 * URL and session options.
 */
package com.nd.module_im.chatfilelist.activity;

import android.app.Activity;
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
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.List;

public class ChatFileListActivity_CNF2 extends ChatFileListActivity_Base {

    public ChatFileListActivity_CNF2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected FileAdapter createAdapter() {
        return new CnfFileAdapter(this, this);
    }

    @Override
    protected int getLayoutId() {
        // The layout must hold btn_select_doc, which initListeners looks up, and the toolbar view
        // that initViews hides.
        return R.layout.im_chat_activity_chat_file_list_cnf;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The back arrow and toolbar are hidden only when the page is embedded in a parent
        // activity; on its own the toolbar stays visible.
        if (getParent() != null) { // 嵌入其他页面时隐藏返回按钮和标题栏
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setVisibility(View.GONE);
        }

        adapter.setEmptyImage(R.drawable.chat_cnf_file_show);
        emptyView.setText(R.string.im_chat_no_cnf_file);
    }

    @Override
    protected void initListeners() {
        // super runs first so the base listeners are in place before the button listener is added.
        super.initListeners();

        findViewById(R.id.btn_select_doc).setOnClickListener(new View.OnClickListener() {
            {
                // The condition is always false, so this initializer only references Hack and
                // prints nothing.
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                openDocSelector();
            }
        });
    }

    private void openDocSelector() {
        // The query carries the raw ids: conversationId abc and contactId 42 give
        // ?conversationId=abc&contactId=42. A null conversationId is appended as the text null.
        PageUri pageUri = new PageUri("cmp://com.nd.social.videoconference/conf_doc_select?conversationId=" + conversationId + "&contactId=" + contactId);
        AppFactory.instance().getIApfPage().goPageForResult(pageUri, new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                // 0x1001 is request code 4097, which identifies this page call.
                return 0x1001;
            }

            @Override
            public Activity getActivityContext() {
                // The page is opened for a result from this activity instance.
                return ChatFileListActivity_CNF2.this;
            }
        });
    }

    @Override
    public void onFileTransmitSuccess(FileItem file) {
        // Only a finished transfer opens the file directly; other states go to the base handling.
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
        // attach binds the presenter to the contact and conversation from the intent before
        // loadFiles runs.
        presenter.attach(contactType, contactId, conversationId);
        presenter.loadFiles(false, 0);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.im_chat_file_cooper);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without calling super shows the menu but adds none of the base items.
        return true; // 不创建菜单项
    }

    @Override
    protected boolean isValidPath(String path) {
        return FileDownloadUtil.isPreviewableFile(path);
    }

    // 列表展示接口，类型定为是图片和PDF
    @Override
    public void onFileListLoaded(FileListData fileListData) {

        // A null or empty source leaves fileList empty. With five files of which three pass
        // isPdfOrImageFile, the base receives three and the empty view is hidden.
        List<FileItem> list = fileListData.getFileList();
        List<FileItem> fileList = new ArrayList<FileItem>();

        if (list != null && list.size() > 0) {
            for (FileItem fileItem : list) {
                if (FileDownloadUtil.isPdfOrImageFile(fileItem.getFileName())) {
                    fileList.add(fileItem);
                }
            }
        }

        // The filtered list replaces the original before super, so the adapter never holds
        // rejected files.
        fileListData.setFileList(fileList);
        super.onFileListLoaded(fileListData);


        // This runs after super so that this visibility wins over anything the base set.
        if (fileList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    // 打开文件，成功则关闭页面
    @Override
    public void onFileDeleted(FileItem fileItem) {
        // The page closes only if the presenter reports that the file opened.
        boolean isOpenFileSuccess = presenter.openFile(this, fileItem);
        if (isOpenFileSuccess) {
            // 仅打开支持的文件才finish，否则不做任何操作
            finish();
        }
    }

    // 仅在未开始、失败或成功状态下处理
    @Override
    public void onFileStatusChanged(FileItem fileItem, int statusCode) {

        // Files still in transfer are skipped entirely, so neither openFile nor the base handler
        // sees their changes.
        if (fileItem.getTransmitState() == TransmitState.TRANSMIT_UNSTART
                || fileItem.getTransmitState() == TransmitState.TRANSMIT_FAIL
                || fileItem.getTransmitState() == TransmitState.TRANSMIT_SUCCESS) {

            // Opening comes before the base handler and finish comes last, so the base still
            // updates for a file that opens.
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
        // IMComponent is notified only for a successful deletion with a known file, using its id
        // and name.
        if (bSuccess && fileItem != null) {
            IMComponent.onCnfFileDeleteSuccess(this, fileItem.getFileId(), fileItem.getFileName());
        }
    }

    @Override
    public void onFileAdded(FileItem item) {
        // New files pass the same filter as loaded ones, so the list stays limited to PDF and
        // image files.
        if (FileDownloadUtil.isPdfOrImageFile(item.getFileName())) {
            super.onFileAdded(item);
        }

    }

    /**
     * Launches this list with contact type 3 plus the contact id and conversation id as extras.
     */
    public static void start(Context context, long contactId, String conversationId) {
        Intent intent = new Intent(context, ChatFileListActivity_CNF2.class);
        intent.putExtra("CHAT_CONTACT_TYPE", 3);
        intent.putExtra("CHAT_CONTACT_ID", contactId);
        intent.putExtra("CHAT_CONVERSATION_ID", conversationId);
        context.startActivity(intent);
    }

    @Override
    public String getDownloadUrl(String dentryId) {
        String url;
        // An empty or null dentry id gives an empty URL and a logged warning.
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
        // An empty local path throws; otherwise the options come from the path and the session's
        // contact type and id.
        if(TextUtils.isEmpty(localPath)) {
            String errorMsg = "localPath empty, download options return null";
            throw new Exception(errorMsg);
        }
        return FileDownloadUtil.buildSessionDownloadOptions(localPath, contactType, contactId);
    }
}
