/*
 * Shows the download tasks selected by the configured task filter and lets the user open, pause,
 * resume or batch-delete them. Each reload drops and deletes tasks whose downloaded file is gone.
 * A tap either toggles the row's selection in select mode or acts on the task's in-memory status.
 * While the fragment is resumed, a download event receiver keeps the status cache, the affected
 * row and the free-space footer current. The `data` list and `mSelectCount` are shared by the tap,
 * select-all, delete and reload paths, and `mSelectCount` must be re-read from the adapter after
 * each selection change.
 */
package com.nd.hy.android.course.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.course.adapter.EleDownloadTaskAdapter;
import com.nd.hy.android.course.inject.ECourseConfigModule;
import com.nd.hy.android.course.utils.CourseViewUtil;
import com.nd.hy.android.course.view.CourseCommonHeaderView;
import com.nd.hy.android.course.widget.dialog.CommonConfirmDlg;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.core.player.reader.html5.WebViewActivity;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.message.DownloadEventReceiver;
import com.nd.sdp.ele.android.download.core.message.OnDownloadEventCallback;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;
import com.nd.sdp.ele.android.download.ui.utils.AbsOnRecyclerItemClickListener;
import com.nd.sdp.ele.android.download.ui.utils.StoreUtil;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatus;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 下载列表
 */
public class CourseDownloadFragment extends BaseCourseFragment implements OnDownloadEventCallback {


    /**
     * Cached copy of the adapter's selected count. It is re-read through getCheckedCount after
     * each selection change and set to 0 when select mode ends. It is compared with data.size() to
     * choose between select-all and unselect-all.
     */
    private int mSelectCount;
    /**
     * Read once in afterCreate and passed to DownloadTaskDao.getTasks on every reload.
     */
    private String taskFilter;

    private CourseCommonHeaderView mCchvHead;
    private TextView tvStorageStatus;
    private SuperRecyclerView srvDownloadTask;
    /**
     * The list instance handed to the adapter; loadData and onResourceOpen change it in place, so
     * it is never reassigned.
     */
    private List<DownloadTask> data = new ArrayList<>();
    private EleDownloadTaskAdapter mDownloadTaskAdapter;
    private LinearLayout mllDelbar;
    private LinearLayout mLlSelectAll;
    private TextView mTvSelectAll;
    private LinearLayout mLlDelete;
    private TextView mTvDelete;
    /**
     * Non-null only while registered; null doubles as the "not registered" flag for the register
     * and unregister methods.
     */
    private DownloadEventReceiver mDownloadEventReceiver;
    private CoursePlayerLauncher mCoursePlayerLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_download;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Must be set before initRecyclerView, because that calls loadData, which queries tasks
        // with this filter.
        taskFilter = ECourseConfigModule.getTaskFilter();
        mCchvHead = findViewCall(R.id.cchv_head);
        tvStorageStatus =  findViewCall(R.id.tv_storage_status);
        srvDownloadTask = findViewCall(R.id.srv_download_task);
        mllDelbar = findViewCall(R.id.ll_delete_bar);
        mLlSelectAll = findViewCall(R.id.ll_select_all);
        mTvSelectAll = findViewCall(R.id.tv_select_all);
        mLlDelete = findViewCall(R.id.ll_delete);
        mTvDelete = findViewCall(R.id.tv_delete);
        mCoursePlayerLauncher = new CoursePlayerLauncher(getActivity());
        // Views are looked up first because each init method uses them. initRecyclerView also
        // creates the adapter that the header and delete-bar listeners read later.
        initHeaderView();
        initRecyclerView();
        bindDeleteAction();
    }

    private void initHeaderView() {
        mCchvHead.setBackOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mCchvHead.setTitle(R.string.course_download_manager);
        mCchvHead.setRightText(R.string.course_edit);
        mCchvHead.setRightOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's right button toggles select mode; its text is switched between edit
                // and cancel in changeSelectMode.
                changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
            }
        });
    }

    /**
     * Creates the adapter before loadData runs, since loadData notifies it. After the first load
     * it syncs the delete-bar texts with the adapter's selection and fills the free-space footer.
     */
    protected void initRecyclerView() {
        mDownloadTaskAdapter = new EleDownloadTaskAdapter(getActivity(), data);
        srvDownloadTask.setLayoutManager(new LinearLayoutManager(getActivity()));
        srvDownloadTask.setAdapter(mDownloadTaskAdapter);
        srvDownloadTask.addOnItemTouchListener(new AbsOnRecyclerItemClickListener(getActivity()) {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Only positions inside the list are used. Any exception thrown while handling
                    // the tap is printed and the tap is dropped.
                    if (data == null || data.size() >= position + 1) {
                        DownloadTask downloadTask = data.get(position);
                        if (mDownloadTaskAdapter.isSelectMode()) {
                            // In select mode a tap flips the task's checked state by task id, then
                            // recounts so the delete and select-all labels match.
                            if (mDownloadTaskAdapter.isChecked(downloadTask.getTaskId())) {
                                mDownloadTaskAdapter.unselect(downloadTask.getTaskId());
                            } else {
                                mDownloadTaskAdapter.select(downloadTask.getTaskId());
                            }
                            mSelectCount = getCheckedCount();
                            updateDeleteBtnText();
                        } else {
                            // Outside select mode the action follows the cached status: completed
                            // opens the resource, waiting/preparing/downloading pauses,
                            // paused/error restarts. Any other status does nothing.
                            DownloadStatus downloadStatus = MemDownloadStatusProvider.INSTANCE.getDownloadStatus(downloadTask.getTaskId()).getStatus();
                            if (downloadStatus.isCompleted()) {
                                onResourceOpen(downloadTask);
                            } else if (downloadStatus.isWaiting() || downloadStatus.isPreparing() || downloadStatus.isDownloading()) {
                                DownloadManager.getInstance().pause(downloadTask.getTaskId());
                            } else if (downloadStatus.isPause() || downloadStatus.isError()) {
                                DownloadManager.getInstance().start(downloadTask.getTaskId());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        loadData();
        mSelectCount = getCheckedCount();
        updateDeleteBtnText();
        refreshStorageStatus();
    }

    protected void bindDeleteAction() {
        // The empty listener still makes the bar clickable, so taps on its empty areas are
        // consumed by the bar.
        mllDelbar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mLlDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Set<Long> selectIds = mDownloadTaskAdapter.getSelectTaskId();
                // With nothing selected only a toast is shown; otherwise the confirm dialog
                // receives the selected task ids.
                if (selectIds.isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.ele_dl_delete_task_empty), Toast.LENGTH_SHORT).show();
                } else {
                    showDownloadDeleteDlg(selectIds);
                }
            }
        });
        mLlSelectAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int allSize = data.size();
                if (allSize > 0) {
                    // Full selection means the count equals the row count. For example, 3 rows
                    // with 3 selected unselects all, so the count becomes 0, while 3 rows with 1
                    // selected selects all, so the count becomes 3. An empty list does nothing.
                    if (allSize == mSelectCount) {
                        mDownloadTaskAdapter.unselectAll();
                    } else {
                        mDownloadTaskAdapter.selectAll();
                    }
                    mSelectCount = getCheckedCount();
                    updateDeleteBtnText();
                }
            }
        });
    }

    private void showDownloadDeleteDlg(final Set<Long> selectIds) {
        // The dialog is created lazily by the builder and shown through
        // CourseViewUtil.safeShowDialogFragment under CommonConfirmDlg.TAG.
        CourseViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new CourseViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getDownloaderDeleteConfirmDlg(selectIds);
            }
        }, CommonConfirmDlg.TAG);
    }

    private CommonConfirmDlg getDownloaderDeleteConfirmDlg(final Set<Long> selectIds) {
        final CommonConfirmDlg downloaderDeleteConfirmDlg  = new CommonConfirmDlg();
        downloaderDeleteConfirmDlg.setTitle(R.string.course_download_delet_title);
        // The message is formatted with the number of selected ids.
        downloaderDeleteConfirmDlg.setContent(getString(R.string.course_download_delet_content, selectIds.size()));
        downloaderDeleteConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {

            }

            @Override
            public void OnLeftClickListener() {
                // Cancel only dismisses; the selection and select mode stay as they were.
                downloaderDeleteConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                // Confirm deletes every selected task with the flag set to true, leaves select
                // mode, then dismisses. If deleted events arrive through the registered receiver,
                // onDownloadEvent reloads the list.
                for (long taskId : selectIds) {
                    DownloadManager.getInstance().delete(taskId, true);
                }
                changeSelectMode(false);
                downloaderDeleteConfirmDlg.dismiss();
            }
        });
        return downloaderDeleteConfirmDlg;
    }

    private void loadData() {
        // Clears and refills the same list, then redraws; only tasks that pass filterDownloadTask
        // are shown.
        data.clear();
        List<DownloadTask> downloadTasks = filterDownloadTask(DownloadTaskDao.getTasks(taskFilter));
        data.addAll(downloadTasks);
        mDownloadTaskAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the tasks whose downloaded file exists. Each other task is deleted through
     * DownloadManager, and its title is gathered for one combined toast. Null or empty input
     * returns an empty list with no toast.
     */
    private List<DownloadTask> filterDownloadTask(List<DownloadTask> downloadTasks) {
        List<DownloadTask> result = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        if (downloadTasks != null && !downloadTasks.isEmpty()) {
            for (DownloadTask downloadTask : downloadTasks) {
                if (DownloadHelper.checkDownloadFileExist(downloadTask)) {
                    result.add(downloadTask);
                } else {
                    stringBuilder.append(downloadTask.getTitle());
                    stringBuilder.append(",");
                    DownloadManager.getInstance().delete(downloadTask.getTaskId(), true);
                }
            }
            // Titles are joined with a trailing comma, which the substring drops. For example,
            // "A,B," becomes "A,B" in the toast.
            String str = stringBuilder.toString();
            if (!TextUtils.isEmpty(str)) {
                Toast.makeText(getContext(), getString(R.string.ele_cs_download_file_deleted,
                        str.substring(0, str.length() - 1)), Toast.LENGTH_LONG).show();
            }
        }
        return result;
    }

    public int getCheckedCount() {
        // Returns 0 before the adapter exists, so early callers get a zero count.
        return mDownloadTaskAdapter != null ? mDownloadTaskAdapter.getSelectedCount() : 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == (R.id.menu_delete)) {
            // The delete menu item toggles select mode the same way as the header button, and the
            // item is still passed to the superclass.
            changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
        }

        return super.onOptionsItemSelected(item);
    }

    private void updateDownloadTotalByte() {
        // Queues the refresh through the view so it runs on the UI thread.
        tvStorageStatus.post(new Runnable() {
            @Override
            public void run() {
                refreshStorageStatus();
            }
        });
    }

    private void refreshStorageStatus() {
        // Fills the footer text resource with the formatted available storage size from StoreUtil.
        tvStorageStatus.setText(String.format(getString(R.string.course_download_bottom_hit),
                StoreUtil.getAvailaleSizeFormat()));
    }

    protected void changeSelectMode(boolean targetSelectMode) {
        // Select mode hides the storage footer and shows the delete bar; leaving it does the
        // reverse.
        tvStorageStatus.setVisibility(targetSelectMode ? View.GONE : View.VISIBLE);
        mllDelbar.setVisibility(targetSelectMode ? View.VISIBLE : View.GONE);
        mDownloadTaskAdapter.setSelectMode(targetSelectMode);
        // The count is reset only when the adapter ends up out of select mode. Entering select
        // mode keeps the current count.
        if (!mDownloadTaskAdapter.isSelectMode()) {
            mSelectCount = 0;
            updateDeleteBtnText();
        }
        if (targetSelectMode) {
            mCchvHead.setRightText(R.string.course_confirm_cancel);
        } else {
            mCchvHead.setRightText(R.string.course_edit);
        }
    }

    protected void onResourceOpen(DownloadTask downloadTask) {
        // If the file disappeared after the list was loaded, the task is deleted, removed from the
        // shown list and named in a toast instead of being opened.
        if (!DownloadHelper.checkDownloadFileExist(downloadTask)) {
            DownloadManager.getInstance().delete(downloadTask.getTaskId(), true);
            data.remove(downloadTask);
            mDownloadTaskAdapter.notifyDataSetChanged();
            Toast.makeText(getContext(), getString(R.string.ele_cs_download_file_deleted,
                    downloadTask.getTitle()), Toast.LENGTH_LONG).show();
        } else {
            try {
                // The first repository's extra data is a JSON object whose
                // "repoExtraDataPlatformResource" entry holds a PlatformResource as a JSON string.
                ResourceRepository resourceRepository = downloadTask.getRepositories().get(0);
                String jsonString = resourceRepository.getExtraData();
                JSONObject extraDataJson = new JSONObject(jsonString);
                String platformResourceStr = extraDataJson.getString("repoExtraDataPlatformResource");
                PlatformResource platformResource = ObjectMapperUtils.getMapperInstance().readValue(platformResourceStr, PlatformResource.class);
                // DOCUMENT and IMAGES may open in WebViewActivity and otherwise fall through to
                // the player. VIDEO and NDR_VIDEO go straight to the player. Any other type
                // returns without opening anything.
                switch (platformResource.getType()){
                    case DOCUMENT:
                    case IMAGES:
                        String dataDocument = null;
                        // A missing "repoExtraDataDocument" entry is logged and leaves
                        // dataDocument null, so the resource is opened by the player.
                        try {
                            dataDocument = extraDataJson.getString("repoExtraDataDocument");
                        } catch (Exception e) {
                            Ln.e(e);
                        }
                        if (dataDocument != null) {
                            DocumentResource documentResource = ObjectMapperUtils.getMapperInstance().readValue(dataDocument, DocumentResource.class);
                            // Only a parsed document with play format 1 opens in WebViewActivity.
                            // Its URI is the local path of the task's first downloaded resource,
                            // and the method returns before the player is launched.
                            if (documentResource != null && documentResource.getPlayFormat() == 1) {
                                Document document = new Document(documentResource.getTitle());
                                String packPath = ((DownloadResource)downloadTask.getResources().get(0)).getLocalPath();
                                document.setDocUri(packPath);
                                WebViewActivity.start(getActivity(), document);
                                return;
                            }
                        }
                        break;
                    case VIDEO:
                    case NDR_VIDEO:
                        break;
                    default:
                        return;
                }
                // Starts the player offline with FitFill scaling and width-fitted reading. VIDEO
                // and NDR_VIDEO use e_course_video_configuration.xml; DOCUMENT and IMAGES use
                // e_course_reader_configuration.xml.
                mCoursePlayerLauncher.start(new CoursePlayerLauncher.ConfigBuilder()
                        .setDownloadTask(downloadTask)
                        .setScaleType(ScaleType.FitFill)//适应方式
                        .setReaderFitWidth(true)//文档宽度适应
                        .setOffline(true)//是否离线浏览
                        .setPluginPath(platformResource.getType() == ResourceType.VIDEO || platformResource.getType() == ResourceType.NDR_VIDEO ?
                                        "e_course_video_configuration.xml" : "e_course_reader_configuration.xml")
                        .build());
            } catch (Exception e) {
                // Any parse or launch failure is only logged, and nothing opens.
                Ln.e(e);
            }
        }
    }

    private void registerDownloadEvent() {
        // The null check keeps a second resume from registering a second receiver.
        if (mDownloadEventReceiver == null) {
            mDownloadEventReceiver = new DownloadEventReceiver(this, 1000L);
            mDownloadEventReceiver.registerDownloadEvent(getContext());
        }
    }

    private void unregisterDownloadEvent() {
        if (mDownloadEventReceiver != null) {
            mDownloadEventReceiver.unregisterDownloadEvent(getContext());
            // Clearing the field lets the next resume register again.
            mDownloadEventReceiver = null;
        }
    }


    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        registerDownloadEvent();
        // Clears the in-memory status cache before the rows are redrawn, so statuses cached before
        // the pause are dropped.
        MemDownloadStatusProvider.INSTANCE.clearAll();
        if (mDownloadTaskAdapter != null) {
            mDownloadTaskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterDownloadEvent();
    }

    protected void updateDeleteBtnText() {
        // The delete label shows the selected count. The bar is enabled only when the count is
        // above 0.
        mTvDelete.setText(String.format(getResources().getString(R.string.course_download_delete), mSelectCount));
        if (mSelectCount > 0) {
            mllDelbar.setEnabled(true);
        } else {
            mllDelbar.setEnabled(false);
        }
        int allSize = data.size();
        // The cancel-all label appears only when a non-empty list is fully selected; an empty list
        // always shows select-all.
        if (allSize > 0 && allSize == mSelectCount) {
            mTvSelectAll.setText(R.string.course_train_2_course_apply_select_all_cannal);
        } else {
            mTvSelectAll.setText(R.string.course_train_2_course_apply_select_all);
        }
    }

    @Override
    public void onDestroy() {
        // Leaves select mode before destruction so the adapter and the selection count are reset.
        if (mDownloadTaskAdapter.isSelectMode()) {
            changeSelectMode(false);
        }
        super.onDestroy();
    }

    @Override
    public void onDownloadEvent(Bundle bundle) {
        //刷新剩余空间
        if (EventDispatcher.isProgress(bundle) || EventDispatcher.isDeleted(bundle)) {
            updateDownloadTotalByte();
        }
        long taskId = EventDispatcher.getTaskId(bundle);
        // A deletion drops the task's cached status and reloads the whole list. Any other event
        // re-caches the task's status from DownloadManager and redraws only that task's row.
        if (EventDispatcher.isDeleted(bundle)) {
            removeDownloadStatus(taskId);
            loadData();
        }else {
            updateDownloadStatus(taskId);
            mDownloadTaskAdapter.updateDownloadViewHolder(taskId);
        }
    }

    private void updateDownloadStatus(long taskId) {
        // If DownloadManager has no task for the id, the cache is left as it is. Error tasks are
        // cached together with their error.
        DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(taskId);
        if(downloadTask != null){
            if(downloadTask.isError()){
                MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId, new MemDownloadStatus(taskId, downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize(), downloadTask.getError()));
            }else{
                MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId, new MemDownloadStatus(taskId, downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize()));
            }
        }
    }

    private void removeDownloadStatus(long taskId) {
        MemDownloadStatusProvider.INSTANCE.removeDownloadStatus(taskId);
    }
}
