/*
 * Shows a course chapter tree in download mode, where videos and documents that have no recorded
 * download status can be ticked for download. The adapter keeps three sets: the resources that can
 * be ticked, the ticked ones, and a cache of resources already added. Download rows call back into
 * it through IOnResCheckedBridge, and it forwards each tick change to an optional outer bridge.
 * When a resource row attaches to the window, it looks up that resource's download task on an IO
 * thread. It stores two-way maps between a "type_id" key and the task id, so
 * updateDownloadViewHolder can rebind the row shown for a task.
 */
package com.nd.hy.android.lesson.core.views.chapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.hy.android.lesson.core.views.chapter.holder.AbsViewHolder;
import com.nd.hy.android.lesson.core.views.chapter.holder.DownloadViewHolder;
import com.nd.hy.android.lesson.core.views.chapter.holder.ViewHolderFactory;
import com.nd.hy.android.lesson.core.views.content.status.ResDownloadStatus;
import com.nd.hy.android.lesson.core.views.content.status.ResourceStatusProvider;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * 下载章节列表适配器
 *
 */
public class DownloadChapterAdapter extends AbsChapterAdapter<AbsViewHolder> implements IOnResCheckedBridge {
    /**
     * Maps a download task id to its resource key. The download-task lookup and
     * updateDownloadViewHolder fill it, and an entry is dropped when its row detaches.
     */
    private Map<Long, String> mDownloadResourceMapping = new ConcurrentHashMap<>();
    /**
     * Maps a resource key to its task id, with -1 when the lookup found no task. Nothing here
     * removes entries, so a key seen once is not looked up again.
     */
    private Map<String, Long> mResourceDownloadMapping = new ConcurrentHashMap<>();
    /**
     * Maps a resource key to the DownloadViewHolder last attached for it. Entries are overwritten
     * on attach but kept on detach.
     */
    private Map<String, DownloadViewHolder> mResourceViewHolderMapping = new ConcurrentHashMap<>();

    /**
     * Resources that can be ticked now. initAllResData rebuilds it, addResourcesCache shrinks it,
     * and selectAll copies from it.
     */
    private HashSet<PlatformResourceVo> mAllResources;
    private HashSet<PlatformResourceVo> mSelectResources = new HashSet<>();
    /**
     * Resources already handed over for download; isCheckBoxEnabled returns false for any of them.
     */
    private HashSet<PlatformResourceVo> mAddResourcesCache = new HashSet<>();

    private IOnResCheckedBridge mActivityResBridge;
    /**
     * Starts as true. pause pushes false, which ends every task lookup bound with bindUntilEvent.
     * Because the subject replays its latest value to new subscribers, lookups started while
     * paused are cut off at once until resume pushes true.
     */
    private BehaviorSubject<Boolean> mBooleanBehaviorSubject = BehaviorSubject.create(true);

    public DownloadChapterAdapter(String courseId, PlatformChapterTree chapterTree) {
        super(courseId, chapterTree);
        initAllResData(chapterTree);
    }

    /**
     * The selectable set is rebuilt for the new tree, while the ticked set and the added cache
     * stay as they were.
     */
    @Override
    public void setChapterTree(PlatformChapterTree chapterTree) {
        super.setChapterTree(chapterTree);
        initAllResData(chapterTree);
    }

    private void initAllResData(PlatformChapterTree chapterTree) {
        // A null tree gives an empty set, and a null element is dropped before filtering.
        mAllResources = chapterTree != null ? chapterTree.getAllResources() : new HashSet<PlatformResourceVo>();
        mAllResources.remove(null);

        Iterator<PlatformResourceVo> iterator = mAllResources.iterator();
        List<PlatformResourceVo> listToDel = new ArrayList<>();
        while(iterator.hasNext()){
            PlatformResourceVo item = iterator.next();
            // Items whose checkbox is disabled are gathered in a list and removed after the loop,
            // since removing from the set while iterating it would throw
            // ConcurrentModificationException.
            if(!isCheckBoxEnabled(item)){
                listToDel.add(item);
            }

        }
        mAllResources.removeAll(listToDel);
    }


    public void setActivityResBridge(IOnResCheckedBridge activityResBridge) {
        this.mActivityResBridge = activityResBridge;
    }

    /**
     * Resource clicks do nothing in download mode.
     */
    @Override
    public void clickResource(PlatformResourceVo resId, int clickCount) {
    }


    @Override
    public AbsViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Type 3 is built as type 4 and type 2 as factory type 7; other types pass to
        // ViewHolderFactory unchanged. Download holders get this adapter as their bridge, so their
        // checkboxes read and change the selection here.
        if (type == 3) {
            type = 4; //类型3按类型4的普通项显示
        }
        AbsViewHolder viewHolder = ViewHolderFactory.newHolder(parent, type == 2 ? 7 : type);
        if (viewHolder instanceof DownloadViewHolder)
            ((DownloadViewHolder) viewHolder).setBridge(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AbsViewHolder holder, int pos) {
        final TreeNode data = getDataItem(pos);
        // Every row binds with the resource now playing and canPlayWithoutPass set to false. Only
        // rows that are not download rows get a click listener, which passes the node and position
        // to defaultDealClickEvent.
        holder.bindData(data, getCurrentPlayRes(), false); //章节列表项绑定数据
        if (!(holder instanceof DownloadViewHolder)) //此部分由ViewHolder内部处理事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultDealClickEvent(data, pos);
                }
            });
    }

    /**
     * 是否有勾选框
     *
     * @param resource 资源项等
     * @return 勾选框模式
     */
    @Override
    public boolean isCheckBoxEnabled(PlatformResourceVo resource) {
        // Only non-null videos and documents that are not in the added cache qualify, and only
        // while the status provider returns no download status for them; any status at all
        // disables the box.
        if (resource != null && !mAddResourcesCache.contains(resource) && (resource.getType() == PlatformResourceVo.TYPE_VIDEO || resource.getType() == PlatformResourceVo.TYPE_DOCUMENT)) {
            ResDownloadStatus status = ResourceStatusProvider.INSTANCE.getDownloadStatus(resource.getTypeStr(), resource.getResourceId());
            return status == null;
        }

        return false;
    }

    public HashSet<PlatformResourceVo> getSelectResources() {
        // The field is set at construction, so this returns the live ticked set, and changes a
        // caller makes to it change the selection.
        if (mSelectResources == null)
            mSelectResources = new HashSet<>();
        return mSelectResources;
    }

    @Override
    public boolean isResourceChecked(PlatformResourceVo resource) {
        return mSelectResources.contains(resource);
    }

    @Override
    public void onCheckedChanged(PlatformResourceVo resource, boolean isChecked) {
        // Null is ignored. The set is updated before the outer bridge is told, so that bridge
        // already sees the new selection.
        if (resource != null) {
            if (isChecked)
                mSelectResources.add(resource);
            else
                mSelectResources.remove(resource);

            if (mActivityResBridge != null)
                mActivityResBridge.onCheckedChanged(resource, isChecked);
        }
    }

    @Override
    public void onViewAttachedToWindow(AbsViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Any row tagged with a resource is handed on, and addMonitorResource then drops holders
        // that are not DownloadViewHolders.
        if (holder.itemView.getTag() != null && holder.itemView.getTag() instanceof PlatformResourceVo) { //ViewHolder显示到Window的监听
            PlatformResourceVo itemData = (PlatformResourceVo) holder.itemView.getTag();
            addMonitorResource(itemData, holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(AbsViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only the task-to-key entry is removed; the key-to-task and key-to-holder entries stay,
        // so reattaching the same resource restores the reverse entry from the cached task id
        // without a new lookup.
        if (holder != null && holder instanceof DownloadViewHolder &&
                holder.itemView.getTag() != null && holder.itemView.getTag() instanceof PlatformResourceVo) //ViewHolder隐藏的移除Window的监听
        {
            PlatformResourceVo itemData = (PlatformResourceVo) holder.itemView.getTag();
            removeMonitorResource(itemData);
        }
    }

    public void selectAll() {
        // The refresh depends on the size before and after. For example, with 3 of 5 ticked, the
        // size goes from 3 to 5 and the list refreshes; a second call keeps 5 and skips the
        // refresh.
        int tempCount = mSelectResources.size();
        mSelectResources.addAll(mAllResources);
        mSelectResources.remove(null);
        if (mSelectResources.size() != tempCount)
            notifyDataSetChanged(); //实际有变动才刷新列表
    }

    public void unSelectAll() {
        // Refreshes even when nothing was ticked.
        mSelectResources.clear();
        notifyDataSetChanged();
    }

    public void addResourcesCache(HashSet<PlatformResourceVo> resVoList) {
        // Added resources lose their checkbox through the cache and leave the selectable set, so
        // selectAll and getResourceTotalCount no longer count them. Any that were already ticked
        // stay ticked.
        mAddResourcesCache.addAll(resVoList);
        mAddResourcesCache.remove(null);

        mAllResources.removeAll(resVoList); //已缓存的资源不能下载
    }

    public void resume() {
        mBooleanBehaviorSubject.onNext(true);
    }

    public void pause() {
        mBooleanBehaviorSubject.onNext(false);
    }

    /**
     * Counts the selectable resources, giving 0 when there is no set.
     */
    public int getResourceTotalCount() {
        if (mAllResources == null)
            return 0;
        mAllResources.remove(null);//防止源数据出错
        return mAllResources.size();
    }

    public void updateDownloadViewHolder(long taskId, String resKey) {
        // Stores both directions first; the row is rebound only if a holder was ever attached for
        // this key.
        mResourceDownloadMapping.put(resKey, taskId);
        mDownloadResourceMapping.put(taskId, resKey);

        if (mResourceViewHolderMapping.containsKey(resKey))
            updateDownloadViewHolder(taskId);
    }

    public void updateDownloadViewHolder(long taskId) {
        // A task with no key, for example one whose row has detached, does nothing. Otherwise the
        // holder is rebound with the resource from its own item-view tag, so it shows the current
        // download state.
        if (mDownloadResourceMapping.containsKey(taskId)) {
            DownloadViewHolder viewHolder = mResourceViewHolderMapping.get(mDownloadResourceMapping.get(taskId));
            if (viewHolder != null && viewHolder.itemView.getTag() != null && viewHolder.itemView.getTag() instanceof PlatformResourceVo) {
                PlatformResourceVo catalogListItem = (PlatformResourceVo) viewHolder.itemView.getTag();
                viewHolder.bindRes(catalogListItem, getCurrentPlayRes());
            }
        }
    }

    /**
     * 添加ViewHolder显示到Window监听
     *
     * @param holder
     */
    private void addMonitorResource(final PlatformResourceVo resource, AbsViewHolder holder) {
        // Only download rows are tracked.
        if (resource == null || holder == null || !(holder instanceof DownloadViewHolder))
            return;

        final String resKey = genResourceDownloadKey(resource);
        // A null key means the type is neither video nor document, or the id is empty, so the
        // resource is not tracked.
        if (resKey != null) {
            mResourceViewHolderMapping.put(resKey, (DownloadViewHolder) holder);

            // A key seen before reuses its cached task id, including -1 for none, and puts back
            // the reverse entry that detaching removed, with no new lookup.
            if (mResourceDownloadMapping.containsKey(resKey)) {
                mDownloadResourceMapping.put(mResourceDownloadMapping.get(resKey), resKey);
            } else {
                // Otherwise the task is fetched when subscribed, on an IO thread, and the result
                // is stored on a computation thread. The chain ends early if pause pushes false.
                Observable.defer(new Func0<Observable<DownloadTask>>() {
                    @Override
                    public Observable<DownloadTask> call() {
                        return Observable.just(DownloadHelper.getDownloadTask(resource.getTypeStr(), resource.getResourceId()));
                    }
                }).subscribeOn(Schedulers.io())
                        .compose(RxLifecycle.<DownloadTask, Boolean>bindUntilEvent(mBooleanBehaviorSubject, false))
                        .observeOn(Schedulers.computation())
                        .subscribe(new Action1<DownloadTask>() {
                            @Override
                            public void call(DownloadTask downloadTask) {
                                if (downloadTask != null) {
                                    mResourceDownloadMapping.put(resKey, downloadTask.getTaskId());
                                    mDownloadResourceMapping.put(downloadTask.getTaskId(), resKey);
                                }else {
                                    // -1 marks "no task", so later attaches skip the lookup; no
                                    // reverse entry is added.
                                    mResourceDownloadMapping.put(resKey, -1L);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are only printed and nothing is stored, so the next
                                // attach of this key tries the lookup again.
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    }

    private void removeMonitorResource(PlatformResourceVo resource) {
        // Only the task-to-key entry goes, so updateDownloadViewHolder for that task does nothing
        // until the row attaches again.
        if (resource != null) {
            String resKey = genResourceDownloadKey(resource);
            if (resKey != null && mResourceDownloadMapping.containsKey(resKey)) {
                mDownloadResourceMapping.remove(mResourceDownloadMapping.get(resKey));
            }
        }
    }

    /**
     * Returns null for types other than TYPE_VIDEO or TYPE_DOCUMENT, or for an empty id. For
     * example, type "video" with id "42" gives "video_42".
     */
    private String genResourceDownloadKey(PlatformResourceVo resource) {
        return resource.getType() != PlatformResourceVo.TYPE_VIDEO && resource.getType() != PlatformResourceVo.TYPE_DOCUMENT || TextUtils.isEmpty(resource.getResourceId()) ? null : String.format("%s_%s", resource.getTypeStr(), resource.getResourceId());
    }
}
