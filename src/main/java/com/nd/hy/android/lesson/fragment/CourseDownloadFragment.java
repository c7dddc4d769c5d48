/*
 * Lists the download tasks returned by DownloadTaskDao for the configured task filter and lets the
 * user act on each one: a tap opens a finished task, pauses a running one, or resumes a paused or
 * failed one. An edit mode lets the user select several tasks and delete them after confirming in
 * a dialog. While the fragment is resumed, a registered DownloadEventReceiver feeds events into
 * onDownloadEvent. There, a deletion reloads the list, and any other event refreshes a per-task
 * status cache in MemDownloadStatusProvider and redraws that row. The data list is shared with the
 * adapter, and mSelectCount mirrors the adapter's selection, so it must be recomputed before
 * updateDeleteBtnText runs.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.lesson.adapter.EleDownloadTaskAdapter;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.core.player.CoursePlayerLauncher;
import com.nd.hy.android.lesson.core.player.reader.html5.WebViewActivity;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.inject.ECourseConfigModule;
import com.nd.hy.android.lesson.utils.CourseViewUtil;
import com.nd.hy.android.lesson.view.CourseCommonHeaderView;
import com.nd.hy.android.lesson.widget.dialog.CommonConfirmDlg;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Download manager screen that also acts as its own callback for download events, so the receiver
 * created in registerDownloadEvent reports back to onDownloadEvent.
 */
public class CourseDownloadFragment extends BaseCourseFragment implements OnDownloadEventCallback {

    private CourseCommonHeaderView mCchvHead;
    private TextView tvStorageStatus;
    private SuperRecyclerView srvDownloadTask;
    private EleDownloadTaskAdapter mDownloadTaskAdapter;
    /**
     * The adapter is built on this same list instance, so loadData clears and refills it in place
     * rather than replacing it; a new list would leave the adapter showing stale rows.
     */
    private List<DownloadTask> data = new ArrayList<>();
    private LinearLayout mllDelbar;
    private TextView mTvDelete;
    // 下载事件接受器
    private DownloadEventReceiver mDownloadEventReceiver;
    private CoursePlayerLauncher mCoursePlayerLauncher;
    private LinearLayout mLlSelectAll;
    private TextView mTvSelectAll;
    private LinearLayout mLlDelete;
    /**
     * Cached copy of the adapter's selected count. The select-all toggle and the delete label read
     * it, so every path that changes the selection reassigns it from getCheckedCount before
     * calling updateDeleteBtnText.
     */
    private int mSelectCount;
    /**
     * Filter passed to DownloadTaskDao.getTasks; it is read once when the fragment is first
     * created.
     */
    private String taskFilter;

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_download;
    }

    @Override
    protected void onFirstCreate(Bundle saveInstanceState) {
        // Must be assigned before initRecyclerView, because loadData inside it queries tasks with
        // this filter.
        taskFilter = ECourseConfigModule.getTaskFilter();
        mCchvHead = findViewCall(R.id.cchv_head);
        tvStorageStatus = findViewCall(R.id.tv_storage_status);
        srvDownloadTask = findViewCall(R.id.srv_download_task);
        mllDelbar = findViewCall(R.id.ll_delete_bar);
        mLlSelectAll = findViewCall(R.id.ll_select_all);
        mTvSelectAll = findViewCall(R.id.tv_select_all);
        mLlDelete = findViewCall(R.id.ll_delete);
        mTvDelete = findViewCall(R.id.tv_delete);
        mCoursePlayerLauncher = new CoursePlayerLauncher(getActivity());
        // initRecyclerView creates mDownloadTaskAdapter, which the header's right-button listener
        // dereferences, but only when clicked, so this order only matters for clicks.
        initHeaderView();
        initRecyclerView();
        bindDeleteAction();
    }

    private void initHeaderView() {
        mCchvHead.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mCchvHead.setTitle(R.string.e_lesson_download_manager);
        mCchvHead.setRightText(R.string.e_lesson_edit);
        // The right header button toggles edit mode; changeSelectMode swaps its text between edit
        // and cancel.
        mCchvHead.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
            }
        });
    }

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
                    // Ignores clicks past the end of the list, e.g. with 3 tasks a click at
                    // position 3 gives 3 < 4 and returns, avoiding an IndexOutOfBoundsException
                    // from data.get.
                    if (data != null && data.size() < position + 1) {
                        return;
                    }

                    DownloadTask downloadTask = data.get(position);
                    // In edit mode a tap only flips the task's checked state and refreshes the
                    // count and labels; it never starts, pauses or opens anything.
                    if (mDownloadTaskAdapter.isSelectMode()) {
                        if (mDownloadTaskAdapter.isChecked(downloadTask.getTaskId())) {
                            mDownloadTaskAdapter.unselect(downloadTask.getTaskId());
                        } else {
                            mDownloadTaskAdapter.select(downloadTask.getTaskId());
                        }
                        mSelectCount = getCheckedCount();
                        updateDeleteBtnText();
                    } else {
                        // Status comes from the in-memory cache, which onReadyResume clears and
                        // updateDownloadStatus refills as events arrive.
                        MemDownloadStatus downloadStatus = MemDownloadStatusProvider.INSTANCE.getDownloadStatus(downloadTask.getTaskId());
                        DownloadStatus status = downloadStatus.getStatus();
                        // Completed tasks open; waiting, preparing or downloading tasks pause;
                        // paused or failed tasks restart. Any other status leaves the click
                        // without effect.
                        if (status.isCompleted()) {
                            onResourceOpen(downloadTask);
                        } else if (status.isWaiting() || status.isPreparing() || status.isDownloading()) {
                            DownloadManager.getInstance().pause(downloadTask.getTaskId());
                        } else if (status.isPause() || status.isError()) {
                            // 开始继续下载任务
                            DownloadManager.getInstance().start(downloadTask.getTaskId());
                        }
                    }
                } catch (Exception e) {
                    // Any exception during the click is printed instead of propagating, so a bad
                    // row cannot crash the touch handling.
                    e.printStackTrace();
                }
            }
        });
        // Fills the list once at setup, then syncs the delete label, select-all text and
        // free-space text with that initial state.
        loadData();
        mSelectCount = getCheckedCount();
        updateDeleteBtnText();
        refreshStorageStatus();
    }

    protected void bindDeleteAction() {
        // The empty listener makes the bar clickable, so taps on its empty area are consumed by
        // the bar itself.
        mllDelbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mLlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Set<Long> selectIds = mDownloadTaskAdapter.getSelectTaskId();
                // With nothing selected, only a toast is shown and no dialog opens.
                if (selectIds.isEmpty()) {
                    Toast.makeText(getActivity(),
                            getString(R.string.ele_dl_delete_task_empty),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showDownloadDeleteDlg(selectIds);
                }
            }
        });
        mLlSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as a toggle. With 5 tasks and mSelectCount 5, everything is unselected;
                // with 3 of 5, everything is selected. An empty list does nothing.
                int allSize = data.size();
                if (allSize > 0) {
                    // 表明目前处理的是全选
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
        // The dialog is built lazily through the builder and shown under CommonConfirmDlg.TAG via
        // CourseViewUtil.safeShowDialogFragment.
        CourseViewUtil.safeShowDialogFragment(getActivity()
                .getSupportFragmentManager(), new CourseViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getDownloaderDeleteConfirmDlg(selectIds);
            }
        }, CommonConfirmDlg.TAG);
    }

    private CommonConfirmDlg getDownloaderDeleteConfirmDlg(final Set<Long> selectIds) {
        final CommonConfirmDlg downloaderDeleteConfirmDlg = new CommonConfirmDlg();
        downloaderDeleteConfirmDlg.setTitle(R.string.e_lesson_download_delet_title);
        // The confirmation text is formatted with the number of selected tasks, e.g. 3 when three
        // ids are in the set.
        downloaderDeleteConfirmDlg.setContent(getString(R.string.e_lesson_download_delet_content, selectIds.size()));
        downloaderDeleteConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {

            }

            @Override
            public void OnLeftClickListener() {
                downloaderDeleteConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                // Each selected id is passed to DownloadManager.delete; the list itself is not
                // edited here but reloaded when the matching deletion events reach
                // onDownloadEvent.
                Iterator<Long> iterator = selectIds.iterator();
                while (iterator.hasNext()) {
                    long taskId = iterator.next();
                    DownloadManager.getInstance().delete(taskId, true);
                }
                // 删除动作完成后, 需要取消选择模式
                changeSelectMode(false);
                downloaderDeleteConfirmDlg.dismiss();
            }
        });
        return downloaderDeleteConfirmDlg;
    }

    private void loadData() {
        // Clears and refills the shared list in place, then redraws every row; onDownloadEvent
        // calls this after each deletion.
        data.clear();
        data.addAll(DownloadTaskDao.getTasks(taskFilter));
        mDownloadTaskAdapter.notifyDataSetChanged();
    }


    public int getCheckedCount() {
        // Returns 0 before the adapter exists, so callers can run during setup without a null
        // check.
        if (mDownloadTaskAdapter != null) {
            return mDownloadTaskAdapter.getSelectedCount();
        } else {
            return 0;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_delete) {
             // The menu delete item toggles edit mode the same way the header button does.
             changeSelectMode(!mDownloadTaskAdapter.isSelectMode());
        }

        return super.onOptionsItemSelected(item);
    }

    private void updateDownloadTotalByte() {
        // Posting to the view's queue runs the refresh on the UI thread at a later point;
        // onDownloadEvent uses this path.
        tvStorageStatus.post(new Runnable() {
            @Override
            public void run() {
                refreshStorageStatus();
            }
        });
    }

    private void refreshStorageStatus() {
        // Shows the free device storage, as formatted by StoreUtil, inside the bottom hint string.
        tvStorageStatus.setText(String.format(getString(R.string.e_lesson_download_bottom_hit),
                StoreUtil.getAvailaleSizeFormat()));
    }

    protected void changeSelectMode(boolean targetSelectMode) {
        // Edit mode swaps the storage line for the delete bar; leaving it swaps them back.
        tvStorageStatus.setVisibility(targetSelectMode ? View.GONE : View.VISIBLE);
        mllDelbar.setVisibility(targetSelectMode ? View.VISIBLE : View.GONE);
        mDownloadTaskAdapter.setSelectMode(targetSelectMode);

        // Reads the adapter state after setting it, so the count reset to 0 happens only when
        // leaving edit mode.
        if (!mDownloadTaskAdapter.isSelectMode()) {
            mSelectCount = 0;
            updateDeleteBtnText();
        }
        if (targetSelectMode) {
            mCchvHead.setRightText(R.string.e_lesson_confirm_cancel);
        } else {
            mCchvHead.setRightText(R.string.e_lesson_edit);
        }
    }

    /**
     * Reads the first repository's extra JSON and parses its repoExtraDataPlatformResource entry
     * into a PlatformResource to choose how to open the task. Any failure, such as a missing key,
     * an empty list or a parse error, is only logged.
     */
    protected void onResourceOpen(final DownloadTask downloadTask) {
        try {
            ResourceRepository resourceRepository = downloadTask.getRepositories()
                    .get(0);
            String jsonString = resourceRepository.getExtraData();
            JSONObject extraDataJson = new JSONObject(jsonString);
            final String platformResourceStr = extraDataJson.getString("repoExtraDataPlatformResource");
            PlatformResource platformResource = ObjectMapperUtils.getMapperInstance()
                    .readValue(platformResourceStr, PlatformResource.class);
            switch (platformResource.getType()) {
                case LESSON_VIDEO:
                case LESSON_NDR_VIDEO:
                    // Video types start the offline player; for this branch the type test always
                    // picks the video plugin configuration.
                    mCoursePlayerLauncher.start(new CoursePlayerLauncher.ConfigBuilder()
                            .setDownloadTask(downloadTask)
                            .setScaleType(ScaleType.FitFill)
                            .setReaderFitWidth(true)
                            .setOffline(true)
                            .setPluginPath(
                                    platformResource.getType() == ResourceType.LESSON_VIDEO
                                            || platformResource.getType() == ResourceType.LESSON_NDR_VIDEO ?
                                            "e_lesson_video_configuration.xml" :
                                            "e_lesson_reader_configuration.xml")
                            .build());
                    break;
                case LESSON_NDR_DOCUMENT:
                case LESSON_DOCUMENT:
                    // Stays null when the document key is missing, and the code then falls through
                    // to the player launch below.
                    String dataDocument = null;
                    try {
                        dataDocument = extraDataJson.getString("repoExtraDataDocument");
                    } catch (Exception e) {
                        Ln.e(e);
                    }

                    if (dataDocument != null) {
                        DocumentResource documentResource = ObjectMapperUtils.getMapperInstance()
                                .readValue(dataDocument,
                                        DocumentResource.class);
                        // Play format 1 marks an offline document that opens in a web view from
                        // the first resource's local path instead of the reader plugin.
                        if (documentResource != null && documentResource.getPlayFormat() == 1) {//离线文档，使用网页打开
                            Document document = new Document(documentResource.getTitle());
                            DownloadResource downloadResource = downloadTask.getResources()
                                    .get(0);
                            String packPath = downloadResource.getLocalPath();
                            document.setDocUri(packPath);
                            WebViewActivity.start(getActivity(), document);
                            // Leaves the switch so the player launch below is skipped.
                            break;
                        }
                    }
                    // Fallback for documents: the type test here picks the reader plugin
                    // configuration. Resource types not listed in the switch open nothing.
                    mCoursePlayerLauncher.start(new CoursePlayerLauncher.ConfigBuilder()
                            .setDownloadTask(downloadTask)
                            .setScaleType(ScaleType.FitFill)
                            .setReaderFitWidth(true)
                            .setOffline(true)
                            .setPluginPath(
                                    platformResource.getType() == ResourceType.LESSON_VIDEO
                                            || platformResource.getType() == ResourceType.LESSON_NDR_VIDEO ?
                                            "e_lesson_video_configuration.xml" :
                                            "e_lesson_reader_configuration.xml")
                            .build());
                    break;
            }
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    /**
     * 注册下载事件接受器
     */
    private void registerDownloadEvent() {
        // The null check keeps repeated resumes from registering a second receiver.
        if (mDownloadEventReceiver == null) {
            mDownloadEventReceiver = new DownloadEventReceiver(this, 1000);
            mDownloadEventReceiver.registerDownloadEvent(getContext());
        }
    }

    /**
     * 解注册下载事件接受器
     */
    private void unregisterDownloadEvent() {
        if (mDownloadEventReceiver != null) {
            mDownloadEventReceiver.unregisterDownloadEvent(getContext());
            // Clearing the field lets the next resume register a fresh receiver.
            mDownloadEventReceiver = null;
        }
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        registerDownloadEvent();
        // Drops cached statuses on every resume and redraws the rows, so status is rebuilt from
        // the events received from here on.
        MemDownloadStatusProvider.INSTANCE.clearAll();
        if (mDownloadTaskAdapter != null) {
            mDownloadTaskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registration in onReadyResume, so events are handled only between resume and
        // pause.
        unregisterDownloadEvent();
    }

    protected void updateDeleteBtnText() {
        // The label carries the selection count, and the delete bar is enabled only while at least
        // one task is selected.
        mTvDelete.setText(String.format(getResources().getString(R.string.e_lesson_download_delete), mSelectCount));
        if (mSelectCount > 0) {
            mllDelbar.setEnabled(true);
        } else {
            mllDelbar.setEnabled(false);
        }
        int allSize = data.size();
        // Shows the cancel-all text only when every task is selected and the list is not empty,
        // e.g. 4 of 4, matching the select-all toggle's test.
        if (allSize > 0 && allSize == mSelectCount) {
            mTvSelectAll.setText(R.string.e_lesson_train_2_course_apply_select_all_cannal);
        } else {
            mTvSelectAll.setText(R.string.e_lesson_train_2_course_apply_select_all);
        }
    }

    @Override
    public void onDestroy() {
        // 当Fragment被销毁确认取消选择模式
        if (mDownloadTaskAdapter.isSelectMode()) {
            changeSelectMode(false);
        }
        super.onDestroy();
    }

    @Override
    public void onDownloadEvent(Bundle bundle) {
        // 更新剩余存储空间显示
        if (EventDispatcher.isProgress(bundle) || EventDispatcher.isDeleted(bundle)) {
            updateDownloadTotalByte();
        }
        long taskId = EventDispatcher.getTaskId(bundle);
        // A deletion drops the task's cached status and reloads the list; any other event re-reads
        // the task into the cache and redraws only its row.
        if (EventDispatcher.isDeleted(bundle)) {
            removeDownloadStatus(taskId);
            loadData();
        } else {
            updateDownloadStatus(taskId);
            mDownloadTaskAdapter.updateDownloadViewHolder(taskId);
        }
    }

    private void updateDownloadStatus(long taskId) {
        DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(taskId);
        // An unknown task id leaves the cache untouched.
        if (downloadTask != null) {
            // Failed tasks are cached with their error as an extra value; other tasks are cached
            // with status, progress and file size only.
            if (downloadTask.isError()) {
                MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId, new MemDownloadStatus(taskId, downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize(), downloadTask.getError()));
            } else {
                MemDownloadStatusProvider.INSTANCE.putDownloadStatus(taskId, new MemDownloadStatus(taskId, downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize()));
            }
        }
    }

    private void removeDownloadStatus(long taskId) {
        MemDownloadStatusProvider.INSTANCE.removeDownloadStatus(taskId);
    }

}
