/*
 * Shows a course catalog as a flat, checkable list and queues the resources the user selects for
 * download, while keeping each row's download status current. Builder.start writes the course
 * info, catalog, download policy and visibility flag as extras under the EK_ keys, and the fields
 * marked @Restore read them back under the same keys. afterCreate binds the views, flattens the
 * catalog into list rows and wires the two buttons. Each onResume registers for download events,
 * rebuilds the shared ResourceStatusProvider cache off the main thread and resumes the adapter,
 * and onPause undoes the registration. Download events then update that shared cache and refresh
 * only the affected rows.
 */
package com.nd.hy.android.platform.course.core.views.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.lifecycle.ActivityEvent;
import com.nd.hy.android.hermes.frame.lifecycle.RxLifecycle;
import com.nd.hy.android.hermes.frame.view.ActivityRxPageDelegate;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.utils.CourseCoreAnalyticsUtil;
import com.nd.hy.android.platform.course.core.views.base.BaseToolbarActivity;
import com.nd.hy.android.platform.course.core.views.common.CatalogListItem;
import com.nd.hy.android.platform.course.core.views.common.ItemType;
import com.nd.hy.android.platform.course.core.views.content.status.ResDownloadStatus;
import com.nd.hy.android.platform.course.core.views.content.status.ResourceStatusProvider;
import com.nd.hy.android.platform.course.core.views.widget.RecyclerViewDivider;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.message.DownloadEventReceiver;
import com.nd.sdp.ele.android.download.core.message.OnDownloadEventCallback;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class CourseDownloadActivity extends BaseToolbarActivity implements OnDownloadEventCallback {

    static final String EK_CATALOG = "catalog";
    static final String EK_COURSE_INFO = "courseInfo";
    static final String EK_DOWNLOAD_POLICY = "download_policy";
    static final String EK_CATALOG_VISIBLE_FLAG = "catalogVisibleFlag";

    RecyclerView mRvCourseContent;

    @Restore(EK_DOWNLOAD_POLICY)
    SimpleCourseDownloadPolicy mCourseDownloadPolicy;

    /**
     * Bit mask read by convertToCatalogItem: bit 1 shows level-1 catalog titles, bit 2 shows
     * titles at level 2 and deeper, and bit 4 shows resource rows; the Builder default of 7 shows
     * all three.
     */
    @Restore(EK_CATALOG_VISIBLE_FLAG)
    int mCatalogVisibleFlag;

    @Restore(EK_COURSE_INFO)
    PlatformCourseInfo mCourseInfo;

    @Restore(EK_CATALOG)
    PlatformCatalog mCatalog;

    Toolbar mToolbar;
    /**
     * Created in registerDownloadEvent and set back to null in unregisterDownloadEvent, so a
     * non-null value means this activity is currently registered.
     */
    DownloadEventReceiver mDownloadEventReceiver;
    DownloadListAdapter mDownloadListAdapter;
    Button mBtnDownload;
    Button mBtnSelectAll;
    RelativeLayout mRlMain;
    ProgressBar mPbLoading;

    /**
     * 获取布局
     *
     * @return 布局ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ele_cs_activity_course_download;
    }

    /**
     * 初始化
     *
     * @param state state
     */
    @Override
    protected void afterCreate(Bundle state) {
        // The views must be bound first, because the setup calls below dereference them.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRvCourseContent = (RecyclerView) findViewById(R.id.rv_download_res);
        mBtnSelectAll = (Button) findViewById(R.id.btn_select_all);
        mBtnDownload = (Button) findViewById(R.id.btn_download);
        mRlMain = (RelativeLayout) findViewById(R.id.ele_cs_rl_main);
        mPbLoading = (ProgressBar) findViewById(R.id.ele_cs_pb_loading);

        mRlMain.setVisibility(View.VISIBLE);
        mPbLoading.setVisibility(View.GONE);

        // setupRecyclerView must run before setupOperationContainer, which reads
        // mDownloadListAdapter and would otherwise hit a null adapter.
        setToolbar();
        setupRecyclerView();
        setupOperationContainer();
    }

    /**
     * Flattens the tree recursively in pre-order: the catalog's own title row if the level and
     * flag allow it, then its own resources, then the rows of each child at level + 1. A null
     * catalog yields an empty list. Example with flag 5 (bits 1 and 4): a level-1 child A holding
     * r1 and r2, with a level-2 child B holding r3, gives A, r1, r2, r3. B's title is left out
     * because bit 2 is off.
     */
    private List<CatalogListItem<?>> convertToCatalogItem(PlatformCatalog catalog, int level, int catalogVisibleFlag) {

        List<CatalogListItem<?>> catalogList;

        if (null == catalog) {

            catalogList = new ArrayList<>();
        } else {
            catalogList = new ArrayList<>();

            // catalog name
            if (level > 1) {
                if ((catalogVisibleFlag & 2) == 2) {
                    catalogList.add(new CatalogListItem<>(ItemType.valueOfLevel(level), catalog, catalog.getTitle()));
                }
            } else if (level > 0) {
                if ((catalogVisibleFlag & 1) == 1) {
                    catalogList.add(new CatalogListItem<>(ItemType.valueOfLevel(level), catalog, catalog.getTitle()));
                }
            }

            // self resources
            List<PlatformResource> resources = catalog.getResources();
            // Only this catalog's direct resources are added here; the resources of child catalogs
            // come from the recursive calls below.
            if ((catalogVisibleFlag & 4) == 4
                    && resources != null) {
                List<CatalogListItem<?>> resourceItems = new ArrayList<>();
                for (PlatformResource resource : resources) {

                    resourceItems.add(new CatalogListItem<>(ItemType.RESOURCE, resource, resource.getTitle()));
                }

                // The first and last resource of each catalog are flagged so the adapter can tell
                // where a group starts and ends. A catalog with a single resource has that one
                // item flagged as both.
                if (!resourceItems.isEmpty()) {

                    resourceItems.get(0).setFirstChild(true);
                    resourceItems.get(resourceItems.size() - 1).setLastChild(true);
                }

                catalogList.addAll(resourceItems);

            }

            // children catalog
            List<PlatformCatalog> catalogs = catalog.getChildren();
            if (catalogs != null) {
                for (PlatformCatalog clg : catalogs) {
                    // Recursion depth follows the depth of the catalog tree, and the child rows
                    // keep the tree's order.
                    List<CatalogListItem<?>> childItems = convertToCatalogItem(clg, level+1, catalogVisibleFlag);
                    catalogList.addAll(childItems);
                }
            }
        }

        return catalogList;
    }

    private void setToolbar() {
        // 设置toolbar
        ActionBar bar = getSupportActionBar();
        if (bar == null) {
            setSupportActionBar(mToolbar);
        } // end if
        getSupportActionBar().setTitle(R.string.ele_cs_download_page);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    private void setupRecyclerView() {

        // The adapter receives the fully flattened list together with the restored policy, so the
        // rows are fixed for the life of the activity.
        mDownloadListAdapter = new DownloadListAdapter(convertToCatalogItem(mCatalog, 0, mCatalogVisibleFlag), mCourseDownloadPolicy);
        // Both query methods answer false for every resource. The callback that matters here is
        // onCheckedChanged, which refreshes the button labels from the adapter's current
        // selection.
        mDownloadListAdapter.setOnResourceCheckedBridge(new SimpleCourseDownloadPolicy.OnResourceCheckedBridge() {
            @Override
            public boolean isCheckBoxEnabled(PlatformResource resource) {
                return false;
            }

            @Override
            public boolean isResourceChecked(PlatformResource resource) {
                return false;
            }

            @Override
            public void onCheckedChanged(PlatformResource resource, boolean isChecked) {
                updateDownloadCount(mDownloadListAdapter.getSelectResources().size());
            }
        });
        mRvCourseContent.setLayoutManager(new LinearLayoutManager(this));
        mRvCourseContent.addItemDecoration(new RecyclerViewDivider(this,
                0,
                1,
                getResources().getColor(R.color.ele_cs_divider)));

        mRvCourseContent.setAdapter(mDownloadListAdapter);
    }

    private void setupOperationContainer() {

        mBtnSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Works as a toggle: when every resource is already selected it clears them all,
                // otherwise it selects them all. With no resources at all, 0 equals 0, so a click
                // just clears the selection and the count stays 0.
                if (mDownloadListAdapter.getSelectResources().size() ==
                        mDownloadListAdapter.getResourceTotalCount()) {

                    mDownloadListAdapter.unSelectAll();
                    updateDownloadCount(0);

                } else {
                    // 缓存全选按钮点击事件
                    onAnalyticsEvent("onEventValue", "ele2_course_ldselectall");
                    mDownloadListAdapter.selectAll();
                    updateDownloadCount(mDownloadListAdapter.getSelectResources().size());
                }
            }
        });

        // Sets the initial "download (0)" text, the disabled state and the select-all label before
        // the user has selected anything.
        updateDownloadCount(0);

        mBtnDownload.setEnabled(!mDownloadListAdapter.getSelectResources().isEmpty());
        mBtnDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<PlatformResource> selectResources = mDownloadListAdapter.getSelectResources();
                if (!selectResources.isEmpty()) {
                    List<String> resourceIds = new ArrayList<>();
                    // The selection is copied into the adapter's cache before queueing, while
                    // getSelectResources still returns it; unSelectAll further down clears the
                    // selection.
                    mDownloadListAdapter.addResourcesCache(selectResources);
                    final List<Pair<PlatformCourseInfo, PlatformResource>> courseResourcePairs = new ArrayList<>();
                    for (PlatformResource resource : selectResources) {
                        String id = resource.getResourceId();
                        resourceIds.add(id);
                        String name = resource.getTitle();
                        String type = String.valueOf(resource.getOriginalType());
                        CourseCoreAnalyticsUtil.ele2CourseResourceDownload(id, name, type);
                        courseResourcePairs.add(new Pair<>(mCourseInfo, resource));
                    }
                    // One analytics event is sent per resource in the loop above, then one batch
                    // event carrying all the ids and the course id, so mCourseInfo must be
                    // non-null here.
                    CourseCoreAnalyticsUtil.ele2CourseResourceDownload(resourceIds.toArray(), mCourseInfo.getCourseId());

                    // DownloadHelper.download runs on a new thread so the click handler does not
                    // block. The selection is cleared right after subscribing, without waiting for
                    // the queueing to finish.
                    Observable.just(courseResourcePairs)
                            .observeOn(Schedulers.newThread())
                            .subscribe(new Action1<List<Pair<PlatformCourseInfo, PlatformResource>>>() {
                                @Override
                                public void call(List<Pair<PlatformCourseInfo, PlatformResource>> pairs) {
                                    DownloadHelper.download(courseResourcePairs, null);
                                }
                            });

                    mDownloadListAdapter.unSelectAll();
                    updateDownloadCount(0);

                    //缓存列表页下载按钮点击事件
                    onAnalyticsEvent("onEventValue", "ele2_course_download");
                }
            }
        });
    }

    /**
     * The download label is formatted with the count and enabled only when the count is non-zero.
     * The select-all button reads "unselect all" only when the count is non-zero and equals the
     * total. Example with 5 resources: a count of 5 gives "unselect all", while 3 or 0 gives
     * "select all".
     */
    private void updateDownloadCount(int downloadCount) {

        mBtnDownload.setText(String.format(getString(R.string.ele_cs_download), downloadCount));
        mBtnDownload.setEnabled(downloadCount != 0);
        mBtnSelectAll.setText((downloadCount == 0 || downloadCount != mDownloadListAdapter.getResourceTotalCount())
                ? R.string.ele_cs_dl_select_all
                : R.string.ele_cs_dl_unselect_all);
    }

    private void registerDownloadEvent() {

        // The null guard stops a second registration if onResume runs again without a matching
        // onPause.
        if (null == mDownloadEventReceiver) {

            mDownloadEventReceiver = new DownloadEventReceiver(this, 1000L);
            mDownloadEventReceiver.registerDownloadEvent(this);
        }
    }

    private void unregisterDownloadEvent() {

        if (null != mDownloadEventReceiver) {

            mDownloadEventReceiver.unregisterDownloadEvent(this);
            // Clearing the reference lets the next onResume create and register a fresh receiver.
            mDownloadEventReceiver = null;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered before the cache is rebuilt, so events that arrive while the
        // rebuild query runs are still delivered.
        registerDownloadEvent();
        refreshDownloadCache();
        mDownloadListAdapter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterDownloadEvent();
        mDownloadListAdapter.pause();
    }


    /**
     * Rebuilds the shared status cache for the rows in this list. It first collects the (type,
     * uuid) pairs of VIDEO, DOCUMENT and PANORAMA resources that have a uuid, then looks up their
     * download tasks. On the main thread it seeds empty statuses, drops tasks whose file is gone,
     * fills in the missing statuses and redraws the list.
     */
    void refreshDownloadCache() {
    	if(mDownloadListAdapter != null){
    		// The provider is cleared synchronously before the query starts, so it holds no
    		// entries until the result is applied.
    		ResourceStatusProvider.INSTANCE.clearAll();
            Observable.defer(new Func0<Observable<Pair<List<Pair<ResourceType, String>>, List<DownloadTask>>>>() {
				@Override
				public Observable<Pair<List<Pair<ResourceType, String>>, List<DownloadTask>>> call() {
				    // An adapter with no rows emits null, which the subscriber ignores, so nothing
				    // is redrawn in that case.
				    if (mDownloadListAdapter.getData() != null && !mDownloadListAdapter.getData().isEmpty()) {
                        List<Pair<ResourceType, String>> resourceTypeUuidPairs = new ArrayList<>();
                        List<CatalogListItem<?>> data = mDownloadListAdapter.getData();
                        Object itemData;
                        for (int i = 0; i < data.size(); i++) {
                            itemData = data.get(i).getData();
                            if (itemData instanceof PlatformResource && ((PlatformResource) itemData).getUuid() != null &&
                                    (((PlatformResource) itemData).getType() == ResourceType.VIDEO
                                            || ((PlatformResource) itemData).getType() == ResourceType.DOCUMENT
                                            || ((PlatformResource) itemData).getType() == ResourceType.PANORAMA)) {
                                resourceTypeUuidPairs.add(new Pair<>(((PlatformResource) itemData).getType(),
                                        ((PlatformResource) itemData).getUuid()));
                            }
                        }
                        return Observable.just(new Pair<>(resourceTypeUuidPairs, DownloadHelper.getDownloadTask(resourceTypeUuidPairs)));
                    }
                    return Observable.just(null);
				}
            }).compose(this.<Pair<List<Pair<ResourceType, String>>, List<DownloadTask>>>applyIoSchedulers())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Pair<List<Pair<ResourceType, String>>, List<DownloadTask>>>() {
                        @Override
                        public void call(Pair<List<Pair<ResourceType, String>>, List<DownloadTask>> result) {
                            if (result != null) {
                                if (result.first != null) {
                                    // Each collected resource gets an empty status entry unless
                                    // one already exists, so resources that have never been
                                    // downloaded still have an entry.
                                    for (Pair<ResourceType, String> tmp : result.first) {
                                        if (!ResourceStatusProvider.INSTANCE.containsDownloadStatus(tmp.first, tmp.second)) {
                                            ResourceStatusProvider.INSTANCE.putEmptyDownloadStatus(tmp.first, tmp.second);
                                        }
                                    }
                                }
                                if (result.second != null) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (DownloadTask downloadTask : result.second) {
                                        // When a task's file no longer exists, its title is
                                        // collected for the Toast, its status is removed, the task
                                        // is deleted through DownloadManager with true as the
                                        // second argument, and its resource id is dropped from the
                                        // adapter cache.
                                        if (!DownloadHelper.checkDownloadFileExist(downloadTask)) {
                                            stringBuilder.append(downloadTask.getTitle()).append(",");
                                            ResourceStatusProvider.INSTANCE.removeDownloadStatus(downloadTask.getTaskId(), downloadTask.getDescription());
                                            DownloadManager.getInstance().delete(downloadTask.getTaskId(), true);
                                            if (null != mDownloadListAdapter) {
                                                // The resource id is the text after the first
                                                // underscore in the description. For example,
                                                // "video_12_3" gives "12_3". With no underscore,
                                                // indexOf returns -1, so substring(0) keeps the
                                                // whole description.
                                                String resourceId = downloadTask.getDescription().substring(downloadTask.getDescription().indexOf("_") + 1);
                                                mDownloadListAdapter.removeResourcesCache(resourceId);
                                            }
                                        } else {
                                            // An existing entry for the task id is kept as it is;
                                            // only missing entries are filled from the task's
                                            // stored status, progress and size.
                                            if (ResourceStatusProvider.INSTANCE.getDownloadStatus(downloadTask.getTaskId()) == null) {
                                                ResourceStatusProvider.INSTANCE.putDownloadStatus(downloadTask.getTaskId(), downloadTask.getDescription(), new ResDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize()));
                                            }
                                        }
                                    }
                                    String str = stringBuilder.toString();
                                    if (!TextUtils.isEmpty(str)) {
                                        // The trailing comma is cut off before display. For
                                        // example, titles A and B build "A,B," and the Toast shows
                                        // "A,B".
                                        Toast.makeText(getApplicationContext(), getString(R.string.ele_cs_download_file_deleted, str.substring(0, str.length() - 1)), Toast.LENGTH_LONG).show();
                                    }
                                    Log.d("CourseDownload", "cache size = " + result.second.size());
                                }
                                mDownloadListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
    	}
    }

    @Override
    public void onDownloadEvent(Bundle bundle) {

        if (EventDispatcher.isSpeed(bundle)) {

            // do nothing
        } else if (EventDispatcher.isAdd(bundle)) {

            final long taskId = EventDispatcher.getTaskId(bundle);
            getDownloadTask(taskId, new Action1<DownloadTask>() {
                @Override
                public void call(DownloadTask downloadTask) {
                    if (downloadTask != null) {
                        updateDownloadStatus(downloadTask);
                        mDownloadListAdapter.updateDownloadViewHolder(taskId, downloadTask.getDescription());
                    }
                }
            });
        } else if (EventDispatcher.isDeleted(bundle)) {

            final long taskId = EventDispatcher.getTaskId(bundle);
            getDownloadTask(taskId, new Action1<DownloadTask>() {
                @Override
                public void call(DownloadTask downloadTask) {
                    if (downloadTask != null) {
                        ResourceStatusProvider.INSTANCE.removeDownloadStatus(taskId, downloadTask.getDescription());
                        mDownloadListAdapter.updateDownloadViewHolder(taskId, downloadTask.getDescription());
                    }
                }
            });
        } else if (EventDispatcher.isProgress(bundle) || EventDispatcher.isStart(bundle) || EventDispatcher.isPrepared(bundle)) {

            final long taskId = EventDispatcher.getTaskId(bundle);
            ResDownloadStatus status = ResourceStatusProvider.INSTANCE.getDownloadStatus(taskId);
            // Fast path: when the cached status is already downloading, the shared object is
            // updated in place and no task lookup is made. A negative progress is clamped to 0.
            if (status != null && status.getStatus() == DownloadStatus.STATUS_DOWNLOADING) {
                status.setFileSize(EventDispatcher.getTaskFileSize(bundle));
                status.setProgress(Math.max(0, EventDispatcher.getTaskProgress(bundle)));
                mDownloadListAdapter.updateDownloadViewHolder(taskId);
            } else {
                // With no cached entry, or a status other than downloading, the task is reloaded
                // so the stored status also picks up the state change.
                getDownloadTask(taskId, new Action1<DownloadTask>() {
                    @Override
                    public void call(DownloadTask downloadTask) {
                        if (downloadTask != null) {
                            updateDownloadStatus(downloadTask);
                            mDownloadListAdapter.updateDownloadViewHolder(taskId);
                        }
                    }
                });
            }
        } else {

            final long taskId = EventDispatcher.getTaskId(bundle);
            getDownloadTask(taskId, new Action1<DownloadTask>() {
                @Override
                public void call(DownloadTask downloadTask) {
                    if (downloadTask != null) {
                        updateDownloadStatus(downloadTask);
                        mDownloadListAdapter.updateDownloadViewHolder(taskId);
                    }
                }
            });
        }
    }

    /**
     * Overwrites any existing entry for this task with the task's current status, progress and
     * file size.
     */
    private void updateDownloadStatus(DownloadTask downloadTask) {

        if (downloadTask != null) {

            ResourceStatusProvider.INSTANCE.putDownloadStatus(downloadTask.getTaskId(), downloadTask.getDescription(), new ResDownloadStatus(
                downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize()));
        }
    }

    /**
     * Fetches the task on an I/O thread and delivers it on the main thread. The chain is bound to
     * the activity lifecycle until PAUSE, so lookups that are still pending at onPause never reach
     * their callback. The task may be null, and every caller checks for that.
     */
    void getDownloadTask(final long taskId, Action1<DownloadTask> action1) {

        Observable.defer(new Func0<Observable<DownloadTask>>() {
			@Override
			public Observable<DownloadTask> call() {
				return Observable.just(DownloadManager.getInstance().getDownloadTask(taskId));
			}
        }).compose(RxLifecycle.<DownloadTask>bindUntilActivityEvent(((ActivityRxPageDelegate) mRxPageDelegate).lifecycle(), ActivityEvent.PAUSE))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(action1);
    }

    /**
     * Collects the launch arguments. It defaults to a new SimpleCourseDownloadPolicy, a flag of 7
     * (all row kinds shown) and this class as the target; setClazz lets a subclass be launched
     * with the same extras.
     */
    public static class Builder {

        Context mContext;

        PlatformCourseInfo mCourseInfo;

        PlatformCatalog mCatalog;

        SimpleCourseDownloadPolicy mCourseDownloadPolicy;

        int mCatalogVisibleFlag;

        Class<? extends CourseDownloadActivity> clazz;

        public Builder(Context context, PlatformCourseInfo pci, PlatformCatalog catalog) {

            mContext = context;
            mCourseInfo = pci;
            mCatalog = catalog;
            mCourseDownloadPolicy = new SimpleCourseDownloadPolicy();
            mCatalogVisibleFlag = 7;
            clazz = CourseDownloadActivity.class;
        }

        public Builder setCatalogVisibleFlag(int catalogVisibleFlag) {
            mCatalogVisibleFlag = catalogVisibleFlag;
            return this;
        }

        public Builder setCourseDownloadPolicy(SimpleCourseDownloadPolicy courseDownloadPolicy) {
            mCourseDownloadPolicy = courseDownloadPolicy;
            return this;
        }

        public Builder setClazz(Class<? extends CourseDownloadActivity> clazz) {
            this.clazz = clazz;
            return this;
        }

        public void start() {

            Bundle args = new Bundle();
            args.putSerializable(EK_COURSE_INFO, mCourseInfo);
            args.putSerializable(EK_CATALOG, mCatalog);
            args.putSerializable(EK_DOWNLOAD_POLICY, mCourseDownloadPolicy);
            args.putSerializable(EK_CATALOG_VISIBLE_FLAG, mCatalogVisibleFlag);

            Intent intent = new Intent(mContext, clazz);
            intent.putExtras(args);
            mContext.startActivity(intent);
        }
    }
}
