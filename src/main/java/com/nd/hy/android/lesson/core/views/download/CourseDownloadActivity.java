/*
 * Shows a course's chapter tree as a checkable list of resources, lets the user select some or all
 * of them, and hands the selection to DownloadHelper on a background thread. Inputs arrive as
 * intent extras written by the nested Builder and are read back into the @Restore fields, and
 * afterCreate then builds the toolbar, the list and the buttons from them. While the activity is
 * resumed, a DownloadEventReceiver feeds events into onDownloadEvent, which updates the shared
 * ResourceStatusProvider cache and redraws the affected row. onResume also rebuilds that cache
 * from stored tasks, and every change to the selected count goes through updateDownloadCount.
 */
package com.nd.hy.android.lesson.core.views.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.lifecycle.ActivityEvent;
import com.nd.hy.android.hermes.frame.lifecycle.RxLifecycle;
import com.nd.hy.android.hermes.frame.view.ActivityRxPageDelegate;
import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.expand.CourseStudyExpander;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.hy.android.lesson.core.utils.CourseAnalyticsUtil;
import com.nd.hy.android.lesson.core.utils.CourseCoreAnalyticsUtil;
import com.nd.hy.android.lesson.core.views.base.BaseToolbarActivity;
import com.nd.hy.android.lesson.core.views.chapter.DownloadChapterAdapter;
import com.nd.hy.android.lesson.core.views.chapter.IOnResCheckedBridge;
import com.nd.hy.android.lesson.core.views.content.status.ResDownloadStatus;
import com.nd.hy.android.lesson.core.views.content.status.ResourceStatusProvider;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.message.DownloadEventReceiver;
import com.nd.sdp.ele.android.download.core.message.OnDownloadEventCallback;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 *  课程资源下载
 */

public class CourseDownloadActivity extends BaseToolbarActivity
        implements OnDownloadEventCallback, IOnResCheckedBridge {

    static final String EK_COURSE_INFO           = "courseInfo";
    static final String EK_CATALOG               = "catalog";
    static final String EK_DOWNLOAD_POLICY       = "download_policy";
    static final String EK_CATALOG_VISIBLE_FLAG  = "catalogVisibleFlag";

    Toolbar     mToolbar;
    ProgressBar mPbLoading;
    RelativeLayout mRlMain;

    @Restore(EK_COURSE_INFO)
    PlatformCourseInfo     mCourseInfo;

    @Restore(EK_CATALOG)
    PlatformChapterTree    mCatalog;

    @Restore(EK_DOWNLOAD_POLICY)
    SimpleCourseDownloadPolicy mCourseDownloadPolicy;

    /**
     * Set to 0x07 unless the caller sets another value through Builder.setCatalogVisibleFlag.
     */
    @Restore(EK_CATALOG_VISIBLE_FLAG)
    int   mCatalogVisibleFlag;

    RecyclerView mRvCourseContent;
    Button mBtnSelectAll;
    Button mBtnDownload;
    DownloadChapterAdapter mDownloadListAdapter;
    /**
     * Non-null only between onResume and onPause; the register and unregister methods use null to
     * mean that no receiver is registered.
     */
    DownloadEventReceiver mDownloadEventReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_lesson_activity_course_download;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The views are looked up first because setToolbar, setupRecyclerView and
        // setupOperationContainer all dereference them.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRvCourseContent = (RecyclerView) findViewById(R.id.rv_download_res);
        mBtnSelectAll = (Button) findViewById(R.id.btn_select_all);
        mBtnDownload = (Button) findViewById(R.id.btn_download);
        mRlMain =  (RelativeLayout) findViewById(R.id.ele_lesson_rl_main);
        mPbLoading =  (ProgressBar) findViewById(R.id.ele_lesson_pb_loading);
        // The catalog arrives ready in the extras and no loading step runs here, so the content is
        // shown and the spinner hidden at once.
        mRlMain.setVisibility(View.VISIBLE);
        mPbLoading.setVisibility(View.GONE);
        setToolbar();
        setupRecyclerView();
        setupOperationContainer();
    }

    private void setToolbar() {
        // Falls back to mToolbar only when the theme supplies no action bar; the calls that follow
        // assume getSupportActionBar is non-null after this.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            setSupportActionBar(mToolbar);
        }
        getSupportActionBar().setTitle(R.string.ele_lesson_download_page);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }


    private void setupRecyclerView() {
        // The adapter is built from the restored catalog, and the activity is registered as its
        // bridge so that checkbox changes come back through onCheckedChanged.
        mDownloadListAdapter = new DownloadChapterAdapter(null,
                                                    mCatalog);
        mDownloadListAdapter.setActivityResBridge(this);
        mRvCourseContent.setLayoutManager(new LinearLayoutManager(this));
        mRvCourseContent.setAdapter(mDownloadListAdapter);
    }

    @Override
    protected void onDestroy() {
        // Detaches the bridge so the adapter no longer calls into this activity once it is
        // destroyed.
        mDownloadListAdapter.setActivityResBridge(null);
        super.onDestroy();
    }

    private void setupOperationContainer() {
        mBtnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the selection: with 5 of 5 resources selected, a click clears them and
                // the count becomes 0; with 3 of 5 selected, it selects all and the count becomes
                // 5.
                if (mDownloadListAdapter.getSelectResources().size() == mDownloadListAdapter.getResourceTotalCount()) {
                    mDownloadListAdapter.unSelectAll();
                    updateDownloadCount(0);
                } else {
                    onAnalyticsEvent("onEventValue", "ele2_course_ldselectall");
                    mDownloadListAdapter.selectAll();
                    updateDownloadCount(mDownloadListAdapter.getSelectResources().size());
                }
            }
        });

        // Resets the label to a count of zero and disables the button; the next line re-enables it
        // if the adapter already holds a selection.
        updateDownloadCount(0);
        mBtnDownload.setEnabled(!mDownloadListAdapter.getSelectResources().isEmpty());
        mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's selection before unSelectAll runs further down; the pairs
                // passed to the download are copied into their own list first.
                final HashSet<PlatformResourceVo> selectResources = mDownloadListAdapter.getSelectResources();
                if (selectResources.isEmpty()) {
                    return;
                }
                final List<String> resourceIds = new ArrayList<>();
                // The selected resources are added to the adapter's cache before the download is
                // queued.
                mDownloadListAdapter.addResourcesCache(selectResources);
                final List<Pair<PlatformCourseInfo, PlatformResourceVo>> courseResourcePairs = new ArrayList<>();
                // For each selected resource, the loop collects its id for the batch analytics
                // call, fires a per-resource analytics event, and pairs it with the course info,
                // which is the form DownloadHelper.download takes.
                for (PlatformResourceVo resource : selectResources) {
                    String   resourceId = resource.getResourceId();
                    resourceIds.add(resourceId);
                    String   resourceName = resource.getName();
                    String   resourceType = resource.getTypeStr();
                    CourseCoreAnalyticsUtil.ele2CourseResourceDownload(
                            resourceId, resourceName, resourceType);
                    courseResourcePairs.add(new Pair<>(mCourseInfo, resource));
                }
                CourseAnalyticsUtil.ele2CourseResourceDownload(resourceIds.toArray(),mCourseInfo.getCourseId());
                // observeOn a new thread moves DownloadHelper.download off the main thread, so the
                // click handler goes straight on to clear the selection; row states change later
                // through download events.
                Observable.just(courseResourcePairs).observeOn(Schedulers.newThread())
                        .subscribe(new Action1<List<Pair<PlatformCourseInfo, PlatformResourceVo>>>() {
                            @Override
                            public void call(List<Pair<PlatformCourseInfo, PlatformResourceVo>> courseResourcePairs) {
                                DownloadHelper.download(courseResourcePairs, null);
                            }
                        });
                mDownloadListAdapter.unSelectAll();
                updateDownloadCount(0);
                onAnalyticsEvent("onEventValue", "ele2_course_download");
            }
        });
    }

    private void updateDownloadCount(int count) {
        // The button label is built from the format string with the count, and the button is
        // disabled at zero. The select-all label switches to unselect only when a non-zero count
        // equals the total, so an empty list keeps the select-all label.
        mBtnDownload.setText(String.format(getString(R.string.ele_lesson_download), count));
        mBtnDownload.setEnabled(count != 0);
        mBtnSelectAll.setText((count != 0 && count == mDownloadListAdapter.getResourceTotalCount()) ?
                R.string.ele_lesson_dl_unselect_all :
                R.string.ele_lesson_dl_select_all);
    }


    private void registerDownloadEvent() {
        // The null check prevents a second receiver from being created if registration runs twice
        // without an unregister in between.
        if(mDownloadEventReceiver == null){
            mDownloadEventReceiver = new DownloadEventReceiver(this, 1000L);
            mDownloadEventReceiver.registerDownloadEvent(this);
        }
    }

    private void unregisterDownloadEvent() {
        if(mDownloadEventReceiver != null) {
            mDownloadEventReceiver.unregisterDownloadEvent(this);
            // Set back to null so the next onResume creates and registers a fresh receiver.
            mDownloadEventReceiver = null;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    @Override
    public boolean isCheckBoxEnabled(PlatformResourceVo resource) {
        return false;
    }

    @Override
    public boolean isResourceChecked(PlatformResourceVo resource) {
        return false;
    }

    @Override
    public void onCheckedChanged(PlatformResourceVo resource, boolean isChecked) {
        // Recounts the whole selection instead of adding or subtracting one, so the label stays
        // right whatever kind of change happened.
        if (mDownloadListAdapter != null) {
            updateDownloadCount(mDownloadListAdapter.getSelectResources().size());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered before the cache is rebuilt. Because the rebuild only fills
        // entries that are missing, statuses written by events during the lookup are kept.
        registerDownloadEvent();
        refreshDownloadCache();
        mDownloadListAdapter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Download events stop while paused; lookups made by getDownloadTask are also bound to the
        // PAUSE event.
        unregisterDownloadEvent();
        mDownloadListAdapter.pause();
    }

    void refreshDownloadCache(){
        if (mDownloadListAdapter != null) {
            // The cache is cleared synchronously, so rows have no status until the asynchronous
            // lookup below completes.
            ResourceStatusProvider.INSTANCE.clearAll();
            // defer delays reading the adapter data and querying DownloadHelper until
            // subscription, so both run on the schedulers set by applyIoSchedulers rather than at
            // call time.
            Observable.defer(new Func0<Observable<Pair<List<Pair<String, String>>, List<DownloadTask>>>>() {
                @Override
                public Observable<Pair<List<Pair<String, String>>, List<DownloadTask>>> call() {
                    if (mDownloadListAdapter.getRealData() != null && !mDownloadListAdapter.getRealData().isEmpty()) {
                        List<Pair<String, String>> resourceTypeUuidPairs = new ArrayList<>();
                        List<TreeNode> data = mDownloadListAdapter.getRealData();
                        for (int i = 0; i < data.size(); i++) {
                            PlatformResourceVo itemData = data.get(i).getResInfo();
                            if (itemData != null && itemData.getResourceId() != null) {
                                // Only TYPE_VIDEO and TYPE_DOCUMENT take part in the download
                                // status lookup; other rows get no cache entry.
                                if (itemData.getType() == PlatformResourceVo.TYPE_VIDEO || itemData.getType() == PlatformResourceVo.TYPE_DOCUMENT) {
                                    // Each key is a pair of the type string and the resource id,
                                    // and the task lookup and the empty cache entries below both
                                    // use this form.
                                    resourceTypeUuidPairs.add(new Pair<>(itemData.getTypeStr(), itemData.getResourceId()));
                                }
                            }
                        }
                        return Observable.just(new Pair<>(resourceTypeUuidPairs,
                                DownloadHelper.getDownloadTask(resourceTypeUuidPairs)));
                    } else {
                        // Emits null when the adapter has no rows; the subscriber checks for null
                        // and then neither touches the cache nor redraws.
                        return Observable.just(null);
                    }
                }
            })
                    .compose(this.<Pair<List<Pair<String, String>>, List<DownloadTask>>>applyIoSchedulers())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Pair<List<Pair<String, String>>, List<DownloadTask>>>() {
                        @Override
                        public void call(Pair<List<Pair<String, String>>, List<DownloadTask>> result) {
                            if (result != null) {
                                if (result.first != null) {
                                    for (Pair<String, String> tmp : result.first) {
                                        // Every looked-up resource gets an empty status unless one
                                        // already exists, so rows with no download task still have
                                        // a cache entry.
                                        if (!ResourceStatusProvider.INSTANCE.containsDownloadStatus(tmp.first, tmp.second)) {
                                            ResourceStatusProvider.INSTANCE.putEmptyDownloadStatus(tmp.first, tmp.second);
                                        }
                                    }
                                }
                                if (result.second != null) {
                                    for (DownloadTask downloadTask : result.second) {
                                        // Task entries are keyed by task id and description and
                                        // are added only when absent, so a status already written
                                        // by a download event wins over this snapshot.
                                        if (ResourceStatusProvider.INSTANCE.getDownloadStatus(downloadTask.getTaskId()) == null) {
                                            ResourceStatusProvider.INSTANCE.putDownloadStatus(
                                                    downloadTask.getTaskId(),
                                                    downloadTask.getDescription(),
                                                    new ResDownloadStatus(
                                                            downloadTask.getStatus(),
                                                            downloadTask.getProgress(),
                                                            downloadTask.getFileSize()));
                                        }
                                    }
                                    Log.d("CourseDownload", "cache size = " + result.second.size());
                                }
                                // A single full redraw runs once the whole cache has been filled.
                                mDownloadListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    @Override
    public void onDownloadEvent(Bundle bundle) {
        // Speed events are ignored entirely and cause no lookup or redraw.
        if (EventDispatcher.isSpeed(bundle)) {
            return;
        }

        if (EventDispatcher.isAdd(bundle)) {
            // A newly added task is fetched and stored, and the row is then updated by both task
            // id and description.
            final long finalTaskId = EventDispatcher.getTaskId(bundle);
            getDownloadTask(finalTaskId, new Action1<DownloadTask>() {
                @Override
                public void call(DownloadTask downloadTask) {
                    updateDownloadStatus(downloadTask);
                    mDownloadListAdapter.updateDownloadViewHolder(
                            finalTaskId, downloadTask.getDescription());
                }
            });
        }else if (EventDispatcher.isDeleted(bundle)){
            // For a deleted task, nothing happens if the manager no longer returns it; otherwise
            // its status is removed and its row redrawn.
            final long finalTaskId = EventDispatcher.getTaskId(bundle);
            getDownloadTask(finalTaskId, new Action1<DownloadTask>() {
                @Override
                public void call(DownloadTask downloadTask) {
                    if (downloadTask == null) {
                        return;
                    }
                    ResourceStatusProvider.INSTANCE.removeDownloadStatus(
                            finalTaskId, downloadTask.getDescription());
                    mDownloadListAdapter.updateDownloadViewHolder(
                            finalTaskId, downloadTask.getDescription());
                }
            });
        }else if (EventDispatcher.isProgress(bundle) ||
                EventDispatcher.isStart(bundle) ||
                EventDispatcher.isPrepared(bundle)) {
            final long   finalTaskId = EventDispatcher.getTaskId(bundle);
            // Fast path: if the cached status is already downloading, only the file size and
            // progress from the bundle are written into that cached object, without querying the
            // manager. Negative progress is clamped to 0, so -1 becomes 0. A missing entry or any
            // other status falls through to a full task lookup.
            final ResDownloadStatus downloadStatus = ResourceStatusProvider.INSTANCE.getDownloadStatus(finalTaskId);
            if (downloadStatus != null) {
                if (downloadStatus.getStatus() == DownloadStatus.STATUS_DOWNLOADING) {
                    downloadStatus.setFileSize(EventDispatcher.getTaskFileSize(bundle));
                    downloadStatus.setProgress(Math.max(0, EventDispatcher.getTaskProgress(bundle)));
                    mDownloadListAdapter.updateDownloadViewHolder(finalTaskId);
                    return;
                }
            }

            getDownloadTask(finalTaskId, new Action1<DownloadTask>() {
                @Override
                public void call(DownloadTask downloadTask) {
                    updateDownloadStatus(downloadTask);
                    mDownloadListAdapter.updateDownloadViewHolder(finalTaskId);
                }
            });
        }else {
            // Every remaining event type re-reads the task and overwrites its cached status before
            // redrawing the row.
            final long   finalTaskId = EventDispatcher.getTaskId(bundle);
            getDownloadTask(finalTaskId, new Action1<DownloadTask>() {
                @Override
                public void call(DownloadTask downloadTask) {
                    updateDownloadStatus(downloadTask);
                    mDownloadListAdapter.updateDownloadViewHolder(finalTaskId);
                }
            });
        }
    }

    /**
     * Null tasks are skipped; otherwise the entry for this task id and description is replaced
     * with a snapshot of its status, progress and file size.
     */
    private void updateDownloadStatus(DownloadTask downloadTask) {
        if (downloadTask != null) {
            ResourceStatusProvider.INSTANCE.putDownloadStatus(downloadTask.getTaskId(),
                    downloadTask.getDescription(),
                    new ResDownloadStatus(
                            downloadTask.getStatus(),
                            downloadTask.getProgress(),
                            downloadTask.getFileSize()));
        }
    }

    void getDownloadTask(final long taskId, Action1<DownloadTask> action) {
        // The manager is queried on an io thread and the result is delivered to the action on the
        // main thread. The chain is bound until PAUSE, so results that arrive after pausing never
        // reach the action.
        Observable.defer(new Func0<Observable<DownloadTask>>() {
            @Override
            public Observable<DownloadTask> call() {
                return Observable.just(DownloadManager.getInstance().getDownloadTask(taskId));
            }

        }).compose(RxLifecycle.<DownloadTask>bindUntilActivityEvent(
                ((ActivityRxPageDelegate) mRxPageDelegate).lifecycle(),
                ActivityEvent.PAUSE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action);
    }

    // 收到目录刷新通知后，更新资源列表
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.NotifyChapterAdapter")
    private void notifyChapterAdapter() {
        // The expander is fetched through MethodBridge by a string key and cast to
        // CourseStudyExpander.
        CourseStudyExpander expander = (CourseStudyExpander) MethodBridge.call("com.nd.hy.android.platform.course.getCourseStudyExpander");
        // 获取当前目录数据
        PlatformChapterTree currentTree = expander.getPlatformCatalog();
        // The update runs only when a tree is available and the adapter exists. It replaces
        // mCatalog, hands the new tree to the adapter, redraws, and recomputes the count from the
        // adapter's current selection.
        if (currentTree != null && mDownloadListAdapter != null) {
            mCatalog = currentTree;
            mDownloadListAdapter.setChapterTree(mCatalog);
            mDownloadListAdapter.notifyDataSetChanged();
            updateDownloadCount(mDownloadListAdapter.getSelectResources().size());
        }
    }


    /**
     * Collects the launch inputs; start packs them into a Bundle under the EK_ keys and starts
     * clazz.
     */
    public static class Builder {
        Context mContext;
        Class<? extends CourseDownloadActivity> clazz;
        PlatformCourseInfo                mCourseInfo;
        PlatformChapterTree               mCatalog;
        SimpleCourseDownloadPolicy        mCourseDownloadPolicy;
        int                               mCatalogVisibleFlag;

        public Builder(Context context, PlatformCourseInfo courseInfo, PlatformChapterTree catalog) {
            this.mContext = context;
            this.mCourseInfo = courseInfo;
            this.mCatalog = catalog;
            // Defaults are a new SimpleCourseDownloadPolicy, flag 0x07 and this activity class;
            // setClazz lets a subclass be launched with the same extras.
            this.mCourseDownloadPolicy = new SimpleCourseDownloadPolicy();
            this.mCatalogVisibleFlag = 0x07;
            this.clazz = CourseDownloadActivity.class;
        }

        public Builder setCatalogVisibleFlag(int catalogVisibleFlag){
            mCatalogVisibleFlag = catalogVisibleFlag;
            return this;
        }

        public Builder setCourseDownloadPolicy(SimpleCourseDownloadPolicy courseDownloadPolicy){
            mCourseDownloadPolicy = courseDownloadPolicy;
            return this;
        }

        public Builder setClazz(Class<? extends CourseDownloadActivity> clazz) {
            this.clazz = clazz;
            return this;
        }

        public void start(){
            Bundle argument = new Bundle();

            // putSerializable requires each value to be Serializable, and the int flag is boxed to
            // an Integer.
            argument.putSerializable(EK_COURSE_INFO, mCourseInfo);
            argument.putSerializable(EK_CATALOG, mCatalog);
            argument.putSerializable(EK_DOWNLOAD_POLICY, mCourseDownloadPolicy);
            argument.putSerializable(EK_CATALOG_VISIBLE_FLAG, mCatalogVisibleFlag);
            Intent intent = new Intent(mContext, clazz);
            intent.putExtras(argument);
            // Uses the context given to the constructor to start the activity, so each start call
            // launches another instance.
            mContext.startActivity(intent);
        }
    }
}
