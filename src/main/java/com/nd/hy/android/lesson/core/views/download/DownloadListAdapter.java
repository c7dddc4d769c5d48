/*
 * Drives a RecyclerView of catalog rows (chapters, parts, resources) for a download screen. It
 * hands layouts and view holders to a SimpleCourseDownloadPolicy and answers that policy's
 * checkbox queries itself. Selected resources are kept in a list that holders read when binding
 * and change through onCheckedChanged. While a resource row is attached, three concurrent maps
 * link a "type_uuid" key to the row's download task id and to its holder, with the task id found
 * by a background lookup. updateDownloadViewHolder then repopulates just the row of a given task,
 * and pause and resume stop or allow those lookups through a boolean subject.
 */
package com.nd.hy.android.lesson.core.views.download;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.views.common.CatalogListItem;
import com.nd.hy.android.lesson.core.views.common.ItemType;
import com.nd.hy.android.lesson.core.views.content.BaseStudyViewHolder;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * <p>Title:DownloadListAdapter </p>
 * <p>Description: 视图视图数据适配器</p>
 */
public class DownloadListAdapter extends RecyclerView.Adapter<BaseStudyViewHolder> implements SimpleCourseDownloadPolicy.OnResourceCheckedBridge {

    /**
     * Rows in display order; null is allowed and counts as an empty list.
     */
    List<CatalogListItem<?>> mData;

    /**
     * Outer listener, told of each selection change after mSelectResources has already been
     * updated.
     */
    SimpleCourseDownloadPolicy.OnResourceCheckedBridge mOnResourceCheckedBridge;

    // 本地缓存Download Task id 和 res 映射
    Map<Long, String> mDownloadResourceMapping = new ConcurrentHashMap<>();
    // 本地缓存 res 和 Download task id 映射
    Map<String, Long> mResourceDownloadMapping = new ConcurrentHashMap<>();
    // 监控ViewHolder
    Map<String, BaseStudyViewHolder> mResourceViewHolderMapping = new ConcurrentHashMap<>();

    SimpleCourseDownloadPolicy mCourseDownloadPolicy;
    // 选择
    List<PlatformResource> mSelectResources;
    // 新增数据缓存
    List<PlatformResource> mAddResourcesCache;

    /**
     * Starts at true; pause emits false, which completes every pending task lookup bound to it in
     * addMonitorResource.
     */
    BehaviorSubject<Boolean> mBooleanBehaviorSubject;

    int mResourceTotalCount;

    public DownloadListAdapter(List<CatalogListItem<?>> data, SimpleCourseDownloadPolicy courseDownloadPolicy) {
        mCourseDownloadPolicy = courseDownloadPolicy;
        // Must run before any resource row binds: holders built by the policy call its bridge
        // without a null check, so it has to point at this adapter first.
        mCourseDownloadPolicy.setOnResourceCheckedBridge(this);
        mSelectResources = new ArrayList<>();
        mAddResourcesCache = new ArrayList<>();
        mBooleanBehaviorSubject = BehaviorSubject.create(true);
        setData(data);
    }

    public void setData(List<CatalogListItem<?>> data) {
        mData = data;
        mResourceTotalCount = 0;
    }

    public void setOnResourceCheckedBridge(SimpleCourseDownloadPolicy.OnResourceCheckedBridge onResourceCheckedBridge) {
        mOnResourceCheckedBridge = onResourceCheckedBridge;
    }

    /**
     * 获取当前选择资源
     */
    public List<PlatformResource> getSelectResources() {
        return mSelectResources;
    }

    @Override
    public int getItemViewType(int position) {
        CatalogListItem item = getItem(position);
        // The type's index serves as the viewType and is turned back into an ItemType in
        // onCreateViewHolder.
        return item.getItemType().getIndex();
    }

    public List<CatalogListItem<?>> getData() {
        return mData;
    }

    public CatalogListItem getItem(int position) {
        return getData() == null ? null : getData().get(position);
    }

    @Override
    public BaseStudyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The policy picks layout and holder for the same type and throws IllegalArgumentException
        // for anything but chapter, part or resource.
        ItemType itemType = ItemType.valueOfIndex(viewType);
        final View rootView = LayoutInflater
                .from(parent.getContext())
                .inflate(mCourseDownloadPolicy.getItemLayoutId(itemType), parent, false);

        return mCourseDownloadPolicy.getViewHolderFromType(rootView, itemType);
    }

    @Override
    public void onBindViewHolder(BaseStudyViewHolder holder, int position) {
        CatalogListItem catalogListItem = getItem(position);
        if (catalogListItem != null) {
            holder.onPopulateView(position, catalogListItem);
        } else {
            Log.w("DownloadListAdapter", "position = " + position + ", but catalogListItem is null");
            holder.onPopulateView(position, null);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseStudyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The tag is the item stored by the holder's last onPopulateView. Only rows whose data is
        // a PlatformResource are monitored, so chapters and parts are skipped.
        if (holder.itemView.getTag() != null && holder.itemView.getTag() instanceof CatalogListItem) {
            CatalogListItem catalogListItem = (CatalogListItem) holder.itemView.getTag();
            Object data = catalogListItem.getData();
            if (data != null && data instanceof PlatformResource) {
                final PlatformResource resource = (PlatformResource) data;
                addMonitorResource(resource, holder);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseStudyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The holder returns the object it was showing; if that is a PlatformResource, its task-id
        // entry is dropped.
        Object data = holder.onViewDetachedFromWindow();
        if (data != null && data instanceof PlatformResource) {
            final PlatformResource resource = (PlatformResource) data;
            removeMonitorResource(resource);
        }
    }

    private String genResourceDownloadKey(PlatformResource resource) {
        // Key is type name, underscore, uuid, e.g. type LESSON_VIDEO with uuid "a1" gives
        // "LESSON_VIDEO_a1". A missing type or uuid yields null, and such a resource is not
        // monitored.
        return resource.getType() != null && resource.getUuid() != null ? String.format("%s_%s", resource.getType().name(), resource.getUuid()) : null;
    }

    /**
     * 监控添加当前资源和Download Task 映射关系
     */
    private void addMonitorResource(final PlatformResource resource, BaseStudyViewHolder holder) {
        if (resource != null) {
            final String key = genResourceDownloadKey(resource);
            if (key != null) {
                // The holder is registered before its task id is known, so a later
                // updateDownloadViewHolder(id, key) can still reach it.
                mResourceViewHolderMapping.put(key, holder);
                // A cached id, including the -1 stored for a resource without a task, skips the
                // lookup and only restores the reverse entry that removeMonitorResource dropped on
                // detach.
                if (mResourceDownloadMapping.containsKey(key)) {
                    // 缓存中存在Download task id
                    mDownloadResourceMapping.put(mResourceDownloadMapping.get(key), key);
                } else {
                    // defer postpones the getDownloadTask call until subscription, so with
                    // subscribeOn(io) the query runs off the calling thread. Results are written
                    // on a computation thread, which is why the maps are concurrent.
                    Observable.defer(new Func0<Observable<DownloadTask>>() {
                        @Override
                        public Observable<DownloadTask> call() {
                            return Observable.just(DownloadHelper.getDownloadTask("1", resource.getUuid()));
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .compose(RxLifecycle.bindUntilEvent(mBooleanBehaviorSubject, false))
                            .observeOn(Schedulers.computation())
                            .subscribe(new Action1<DownloadTask>() {
                                @Override
                                public void call(DownloadTask downloadTask) {
                                    if (downloadTask != null) {
                                        mResourceDownloadMapping.put(key, downloadTask.getTaskId());
                                        mDownloadResourceMapping.put(downloadTask.getTaskId(), key);
                                    } else {
                                        // -1 marks the key as already looked up without a task, so
                                        // the next attach does not query again; no reverse entry
                                        // is made.
                                        mResourceDownloadMapping.put(key, -1L);
                                    }

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
                }
            }

        }
    }

    private void removeMonitorResource(PlatformResource resource) {
        if (resource != null) {
            String key = genResourceDownloadKey(resource);
            if (key != null && mResourceDownloadMapping.containsKey(key)) {
                // Only the id-to-key entry goes; the key-to-id cache and the holder entry stay.
                // Updates by task id alone stop reaching this row, while re-attaching needs no new
                // lookup.
                mDownloadResourceMapping.remove(mResourceDownloadMapping.get(key));
            }
        }
    }

    public void updateDownloadViewHolder(long downloadTaskId, String resKey) {
        // Both directions are stored first, so this also covers a task created after the row's
        // lookup found none, replacing the -1.
        mResourceDownloadMapping.put(resKey, downloadTaskId);
        mDownloadResourceMapping.put(downloadTaskId, resKey);
        if (mResourceViewHolderMapping.containsKey(resKey)) {
            updateDownloadViewHolder(downloadTaskId);
        }
    }

    /**
     * 更新下载Item
     */
    public void updateDownloadViewHolder(long downloadTaskId) {
        if (mDownloadResourceMapping.containsKey(downloadTaskId)) {
            // Resolves id to key to holder; ids without an entry, such as rows detached since, are
            // ignored.
            BaseStudyViewHolder holder = mResourceViewHolderMapping.get(mDownloadResourceMapping.get(downloadTaskId));
            if (holder != null) {
                int pos = holder.getAdapterPosition();
                if (holder.itemView.getTag() != null && holder.itemView.getTag() instanceof CatalogListItem) {
                    CatalogListItem catalogListItem = (CatalogListItem) holder.itemView.getTag();
                    // Repopulates in place from the tagged item instead of notifying the adapter,
                    // so only this row's views are rewritten.
                    holder.onPopulateView(pos, catalogListItem);
                }
            }
        }
    }

    /**
     * 刷新下载 id mapping
     */
    public void refreshDownloadCache() {
        // Afterwards visible rows are untracked until attached again, when addMonitorResource
        // queries their task ids anew.
        mResourceDownloadMapping.clear();
        mDownloadResourceMapping.clear();
        mResourceViewHolderMapping.clear();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isCheckBoxEnabled(PlatformResource platformResource) {
        // Every downloadable resource row therefore shows a checkbox, and the policy's lock branch
        // is not reached with this adapter.
        return true;
    }

    @Override
    public boolean isResourceChecked(PlatformResource resource) {
        // List.contains matches by PlatformResource.equals.
        return mSelectResources.contains(resource);
    }

    @Override
    public void onCheckedChanged(PlatformResource platformResource, boolean isChecked) {
        // The selection changes before the outer bridge is told, so its callback already sees the
        // new list through getSelectResources.
        if (isChecked) {
            mSelectResources.add(platformResource);
        } else {
            mSelectResources.remove(platformResource);
        }
        if (mOnResourceCheckedBridge != null) {
            mOnResourceCheckedBridge.onCheckedChanged(platformResource, isChecked);
        }
    }

    public void selectAll() {
    }

    public void unSelectAll() {
        mSelectResources.clear();
        // Rebinding every row makes each checkbox read isResourceChecked again and show unchecked.
        // The holder detaches its listener while restoring state, so this fires no
        // onCheckedChanged.
        notifyDataSetChanged();
    }

    public void addResourcesCache(List<PlatformResource> platformResources) {
        // Appends the list as given; duplicates are kept.
        mAddResourcesCache.addAll(platformResources);
    }


    public void resume() {
        // Lets new lookups run again. Lookups ended by pause are not restarted, but since they
        // stored no id, their rows query again when re-attached.
        mBooleanBehaviorSubject.onNext(true);
    }

    public void pause() {
        mBooleanBehaviorSubject.onNext(false);
    }

    public int getResourceTotalCount() {
        return mResourceTotalCount;
    }
}
