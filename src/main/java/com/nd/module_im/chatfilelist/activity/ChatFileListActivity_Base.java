package com.nd.module_im.chatfilelist.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.chatfilelist.adapter.FileAdapter;
import com.nd.module_im.chatfilelist.adapter.FileSelectAdapter;
import com.nd.module_im.chatfilelist.api.DownloadOptionsFactory;
import com.nd.module_im.chatfilelist.api.PathResolver;
import com.nd.module_im.chatfilelist.model.FileItem;
import com.nd.module_im.chatfilelist.model.FileListData;
import com.nd.module_im.chatfilelist.model.FileSearchResult;
import com.nd.module_im.chatfilelist.model.TransmitState;
import com.nd.module_im.chatfilelist.mvp.ChatFileListContract;
import com.nd.module_im.chatfilelist.presenter.ChatFileListPresenter;
import com.nd.module_im.chatfilelist.task.TransferTask;
import com.nd.module_im.chatfilelist.utils.FileDownloadUtil;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.smartcan.content.CsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * A conversation's file list (a person's, a group's, a conference's, an official account's):
 * the files of the conversation's session on the content service, each downloaded, opened,
 * paused, deleted or (in the select mode) picked. Each kind of list gives its presenter and title.
 */
public abstract class ChatFileListActivity_Base extends BaseIMCompatActivity
        implements ChatFileListContract.FileListViewCallback, PathResolver, DownloadOptionsFactory,
        FileAdapter.FileItemListener {

    protected int contactType;
    protected long contactId;
    protected String conversationId;
    protected ChatFileListPresenter presenter;
    protected FileAdapter adapter;
    protected FileSelectAdapter selectAdapter;
    protected ListView listView;
    protected TextView emptyView;
    protected MenuItem menuItem;
    protected boolean isSelectMode;
    private View progress;
    private final Map<String, List<TransferTask>> tasks = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        contactType = getIntent().getIntExtra("CHAT_CONTACT_TYPE", 0);
        contactId = getIntent().getLongExtra("CHAT_CONTACT_ID", 0);
        conversationId = getIntent().getStringExtra("CHAT_CONVERSATION_ID");
        initViews();
        initListeners();
        initLoader();
        loadData();
    }

    protected int getLayoutId() {
        return R.layout.im_chat_activity_chat_file_list;
    }

    protected void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getTitleText());
        }
        listView = (ListView) findViewById(R.id.lv_file_list);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        progress = findViewById(R.id.pb);
        adapter = createAdapter();
        selectAdapter = createSelectAdapter();
        listView.setAdapter(adapter);
    }

    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((FileAdapter) listView.getAdapter()).onItemClick(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                FileItem item = ((FileAdapter) listView.getAdapter()).getItem(position);
                if (item != null) {
                    presenter.deleteFile(item);
                }
                return true;
            }
        });
    }

    protected abstract void initLoader();

    protected abstract void loadData();

    protected abstract String getTitleText();

    protected FileAdapter createAdapter() {
        return new FileAdapter(this, this);
    }

    protected FileSelectAdapter createSelectAdapter() {
        return new FileSelectAdapter(this, this);
    }

    /** The paths a file may be opened from here. */
    protected boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menuItem = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.im_chat_ok);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishActivity();
            return true;
        }
        onMenuItemSelected(item);
        return true;
    }

    /** The menu switches between opening files and picking one to forward. */
    protected void onMenuItemSelected(MenuItem item) {
        isSelectMode = !isSelectMode;
        FileAdapter shown = isSelectMode ? selectAdapter : adapter;
        shown.setItems(adapter.getItems());
        listView.setAdapter(shown);
    }

    protected void finishActivity() {
        finish();
    }

    // the rows' actions

    /** A downloaded file is opened; in the select mode the file is forwarded. */
    @Override
    public void onFileTransmitSuccess(FileItem file) {
        if (isSelectMode) {
            presenter.forwardFile(file);
            return;
        }
        if (presenter.openFile(this, file)) {
            return;
        }
        String path = file.getLocalPath();
        if (isValidPath(path)) {
            FileInfoUtil.openFile(this, path);
        } else {
            showToastResId(R.string.im_chat_download_file_first);
        }
    }

    /** A file not yet here is downloaded, one on its way paused, a paused or failed one resumed. */
    @Override
    public void onFileStatusChanged(FileItem file, int currentSize) {
        TransmitState state = file.getTransmitState();
        if (state == TransmitState.TRANSMITTING) {
            presenter.pauseDownload(file);
        } else if (state == TransmitState.TRANSMIT_PAUSE || state == TransmitState.TRANSMIT_FAIL) {
            presenter.retryDownload(file);
        } else if (state == TransmitState.TRANSMIT_SUCCESS) {
            onFileTransmitSuccess(file);
        } else {
            presenter.download(file);
        }
        refresh();
    }

    @Override
    public void onFileDeleted(FileItem file) {
        presenter.deleteFile(file);
    }

    public void onFileDownloaded(FileItem file) {
        refresh();
    }

    public void onFileAdded(FileItem item) {
        adapter.getItems().add(0, item);
        refresh();
    }

    /** The transfers of an opened file (an official account's file's parts). */
    protected void onFileOpened(FileItem file, List<TransferTask> taskList) {
    }

    protected void bindTaskList(FileItem file, List<TransferTask> taskList) {
        tasks.put(file.getDentryId(), taskList);
    }

    protected void updateTaskList(FileItem file, List<TransferTask> taskList) {
        for (TransferTask task : taskList) {
            task.execute();
        }
    }

    public void onFileListLoaded(FileListData fileListData) {
        List<FileItem> items = fileListData.getFileList() == null ? new ArrayList<FileItem>() : fileListData.getFileList();
        if (fileListData.isLoadMore()) {
            adapter.getItems().addAll(items);
        } else {
            adapter.setItems(items);
        }
        selectAdapter.setItems(adapter.getItems());
        refresh();
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public void onFileDeleteResult(boolean bSuccess, FileItem fileItem) {
        if (bSuccess && fileItem != null) {
            adapter.getItems().remove(fileItem);
            refresh();
        } else {
            showToastResId(R.string.im_chat_delete_file_faild);
        }
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        selectAdapter.notifyDataSetChanged();
    }

    private FileItem findByDownload(String downloadId) {
        for (FileItem item : adapter.getItems()) {
            if (downloadId != null && downloadId.equals(resolvePath(item.getDentryId()))) {
                return item;
            }
        }
        return null;
    }

    // the presenters' callbacks

    @Override
    public void showToast(String message) {
        ToastUtils.display(this, message);
    }

    @Override
    public void showToastResId(int resId) {
        ToastUtils.display(this, resId);
    }

    @Override
    public void showException(String message, Exception exception) {
        ToastUtils.display(this, TextUtils.isEmpty(message) && exception != null ? exception.getMessage() : message);
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        setLoadingState(true);
    }

    @Override
    public void hideLoading() {
        setLoadingState(false);
    }

    @Override
    public void showLoadResult(FileListData result) {
        onFileListLoaded(result);
    }

    @Override
    public void showFileInfo(String fileName, String fileMd5, String filePath, String conversationId, String downloadId, long fileSize) {
    }

    @Override
    public void showError(String message) {
        FileItem item = findByDownload(message);
        if (item != null) {
            item.setTransmitState(TransmitState.TRANSMIT_FAIL);
            refresh();
        } else if (!TextUtils.isEmpty(message)) {
            ToastUtils.display(this, R.string.im_chat_file_down_fail);
        }
    }

    @Override
    public void showFileSize(String downloadId, long total, long current) {
        onProgress(downloadId, current, total);
    }

    @Override
    public void showSearchResult(FileSearchResult result) {
        onFileListLoaded(result);
    }

    @Override
    public void showConversation(IConversation conversation) {
    }

    @Override
    public void onLoadFailed() {
        hideLoading();
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgress(String downloadId, long complete, long total) {
        FileItem item = findByDownload(downloadId);
        if (item != null) {
            item.setTransmitState(TransmitState.TRANSMITTING);
            item.setCurrentSize(complete);
            item.setProgress(total > 0 ? (int) (complete * 100 / total) : 0);
            refresh();
        }
    }

    @Override
    public void onDownloadComplete(String downloadId, String filePath) {
        FileItem item = findByDownload(downloadId);
        if (item != null) {
            item.setTransmitState(TransmitState.TRANSMIT_SUCCESS);
            item.setLocalPath(filePath);
            onFileDownloaded(item);
        }
    }

    @Override
    public void onDownloadPaused(String downloadId) {
        FileItem item = findByDownload(downloadId);
        if (item != null) {
            item.setTransmitState(TransmitState.TRANSMIT_PAUSE);
            refresh();
        }
    }

    @Override
    public void onDeleteResult(boolean isSuccess, FileItem item) {
        onFileDeleteResult(isSuccess, item);
    }

    @Override
    public void onFileUpdated(FileItem fileItem) {
        if (adapter.getItems().contains(fileItem)) {
            refresh();
        } else {
            onFileAdded(fileItem);
        }
    }

    // where files come from

    @Override
    public String resolvePath(String original) {
        return getDownloadUrl(original);
    }

    public String getDownloadUrl(String dentryId) {
        return TextUtils.isEmpty(dentryId) ? "" : CsManager.getDownCsUrlByRange(dentryId, null, null, null, null, null, null);
    }

    @Override
    public DownloadOptions createOptions(String localPath, String fileNamespace, String fileId) throws Exception {
        return createDownloadOptions(localPath, fileNamespace, fileId);
    }

    public DownloadOptions createDownloadOptions(String localPath, String fileNamespace, String fileId) throws Exception {
        if (TextUtils.isEmpty(localPath)) {
            throw new Exception("localPath empty, download options return null");
        }
        return FileDownloadUtil.buildSessionDownloadOptions(localPath, contactType, contactId);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }
}
