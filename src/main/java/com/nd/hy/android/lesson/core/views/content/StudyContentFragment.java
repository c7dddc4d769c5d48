/*
 * Shows a course's catalog tree in a pull-to-refresh RecyclerView, configured through fragment
 * arguments that Builder packs and the @Restore fields read back under the same keys. The host
 * activity supplies an ICourseStudyPolicy in onAttach, which onFirstCreate needs when it enables
 * swipe refresh. convertToCatalogItem flattens a PlatformCatalog tree into list rows, filtered by
 * visibility bits and optionally folding first-level chapters. Between onReadyResume and onPause a
 * download receiver is registered, and completed download events become entries in
 * ResourceStatusProvider on the main thread.
 */
package com.nd.hy.android.lesson.core.views.content;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.lifecycle.FragmentEvent;
import com.nd.hy.android.lesson.core.model.PlatformCatalog;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.common.CatalogListItem;
import com.nd.hy.android.lesson.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.lesson.core.views.common.ItemType;
import com.nd.hy.android.lesson.core.views.common.StudyEvents;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.hy.android.lesson.core.views.content.status.ResDownloadStatus;
import com.nd.hy.android.lesson.core.views.content.status.ResourceStatusProvider;
import com.nd.hy.android.lesson.core.views.widget.RecyclerLayoutManager;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.message.DownloadEventReceiver;
import com.nd.sdp.ele.android.download.core.message.OnDownloadEventCallback;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class StudyContentFragment extends BaseCourseFragment implements StudyEvents, SwipeRefreshLayout.OnRefreshListener,
        OnDownloadEventCallback {
    private static final String TAG = StudyContentFragment.class.getSimpleName();

    SwipeRefreshLayout mSrlCourseContent;
    ProgressBar mPbLoading;
    RecyclerView mRvCourseContent;
    View mLlEmptyContainer;

    private static final String COURSE_ID = "courseId";
    private static final String PLATFORM_CATALOG = "platformCatalog";
    private static final String CATALOG_EXPANDABLE = "catalogExpandable";
    private static final String CATALOG_VISIBLE_FLAG = "catalogVisibleFlag";

    /**
     * Bit flags combined with |: bit 0 shows first-level chapters, bit 1 deeper parts, bit 2
     * resources, so VISIBLE_ALL is 0b111 and VISIBLE_CHAPTER | VISIBLE_RESOURCE is 0b101.
     */
    public static final int VISIBLE_CHAPTER = 0b01;
    public static final int VISIBLE_PART = 0b10;
    public static final int VISIBLE_RESOURCE = 0b100;
    public static final int VISIBLE_ALL = VISIBLE_CHAPTER | VISIBLE_PART | VISIBLE_RESOURCE;

    /**
     * Source-only lint annotation limiting setCatalogVisibleFlag arguments to these constants or
     * their bitwise combinations.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {
            VISIBLE_ALL, VISIBLE_CHAPTER, VISIBLE_PART, VISIBLE_RESOURCE
    })
    public @interface CatalogVisibleFlag {}

    @Restore(COURSE_ID)
    private String mCourseId;

    @Restore(PLATFORM_CATALOG)
    private PlatformCatalog mRootCatalog;

    @Restore(CATALOG_EXPANDABLE)
    private boolean mCatalogExpandable;

    @Restore(CATALOG_VISIBLE_FLAG)
    private int mCatalogVisibleFlag;

    /**
     * 由宿主Activity实现的课程学习策略
     */
    private ICourseStudyPolicy mCourseStudyPolicy;

    /**
     * Replays the latest lifecycle event to new subscribers; onDestroy pushes DESTROY into it.
     */
    private final BehaviorSubject<com.nd.hy.android.hermes.frame.lifecycle.FragmentEvent> mLifecycleSubject = BehaviorSubject.create();

    private DownloadEventReceiver mDownloadEventReceiver;

    /**
     * Set at the end of onFirstCreate; after that, every onStart rebinds the catalogs.
     */
    private boolean mReCreate = false;

    /**
     * Checked in onFirstCreate to decide whether the first catalog request is made.
     */
    private boolean isCatalogRequested = false;

    RecyclerLayoutManager mLayoutManager;

    @Override
    public void onAttach(Activity activity) {
        Log.e("StudyContent","onAttach");
        super.onAttach(activity);
        // Set only when the activity implements the policy; isSwipeRefreshEnabled dereferences it,
        // so the host must implement it before onFirstCreate runs.
        if (activity instanceof ICourseStudyPolicy) {
            mCourseStudyPolicy = (ICourseStudyPolicy) activity;
        }
    }

    @Override
    public void onDetach() {
        Log.e("StudyContent", "onDetach");
        super.onDetach();
        mCourseStudyPolicy = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_lesson_fragment_course_content;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        // Registers this fragment's @ExportMethod methods, such as scrollToPosition, with
        // MethodBridge; onDestroy unregisters them.
        MethodBridge.registerAnnotatedClass(this);
        mLlEmptyContainer = (View) findViewCall(R.id.ll_empty_container);
        mSrlCourseContent = (SwipeRefreshLayout) findViewCall(R.id.srl_course_content);
        mRvCourseContent = (RecyclerView) findViewCall(R.id.rv_course_content);
        mPbLoading = (ProgressBar) findViewCall(R.id.ele_lesson_pb_loading);

        mSrlCourseContent.setVisibility(View.VISIBLE);
        mPbLoading.setVisibility(View.GONE);

        setupRecyclerView();

        // Reads the colour scheme from the activity theme; getResourceId falls back to the library
        // colour when the theme lacks the attribute, and the TypedArray is recycled once the id is
        // read.
        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.ele_lesson_course_study_refresh_color_scheme});
        int colorSchemeResId = typedArray.getResourceId(0, R.color.ele_lesson_refresh_color_scheme);
        typedArray.recycle();
        mSrlCourseContent.setColorSchemeResources(colorSchemeResId);

        typedArray = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.ele_lesson_course_study_refresh_background});
        int bgColorResId = typedArray.getResourceId(0, R.color.ele_lesson_refresh_background);
        typedArray.recycle();
        mSrlCourseContent.setProgressBackgroundColorSchemeResource(bgColorResId);

        mSrlCourseContent.setOnRefreshListener(this);
        // Whether pull-to-refresh is allowed comes from the host policy, so mCourseStudyPolicy
        // must already be set here.
        mSrlCourseContent.setEnabled(isSwipeRefreshEnabled());

        if (mRootCatalog != null && (mRootCatalog.getChildren() == null || mRootCatalog.getChildren().isEmpty())
                && mRootCatalog.getResources() != null && !mRootCatalog.getResources().isEmpty()) {
        }

        bindCatalogs();

        if (!isCatalogRequested) {
            requestCatalogs(false);
        }
        mReCreate = true;
    }

    @Override
    public void onStart() {
        Log.e("StudyContent", "onStart");
        super.onStart();
        if (mReCreate) {
            bindCatalogs();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.e("StudyContent", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        setAppBarLayout((AppBarLayout) getActivity().findViewById(R.id.abl_course_study));
        setSwipeRefreshLayout(mSrlCourseContent);
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return mCourseStudyPolicy.isSwipeRefreshEnabled();
    }

    /**
     * Recursively flattens catalog depth-first into rows: the node's header, then its resources,
     * then each child's rows. Level 0 never yields a header, so a root adds only its descendants;
     * level 1 yields a chapter row when VISIBLE_CHAPTER is set, and deeper levels yield part rows
     * when VISIBLE_PART is set. A null catalog gives an empty list.
     */
    private List<CatalogListItem<?>> convertToCatalogItem(PlatformCatalog catalog, int level, int visibleFlag) {
        List<CatalogListItem<?>> items;
        if (catalog == null) {
            items = new ArrayList<>();
        } else {
            items = new ArrayList<>();
            if (level > 1) {
                if ((visibleFlag & VISIBLE_PART) == VISIBLE_PART) {
                    items.add(new CatalogListItem<PlatformCatalog>(ItemType.valueOfLevel(level), catalog, catalog.getTitle()));
                }
            } else if (level > 0) {
                if ((visibleFlag & VISIBLE_CHAPTER) == VISIBLE_CHAPTER) {
                    items.add(new CatalogListItem<PlatformCatalog>(ItemType.valueOfLevel(level), catalog, catalog.getTitle()));
                }
            }

            List<PlatformResource> resources = catalog.getResources();
            List<CatalogListItem<?>> childItems;
            // Resource rows are built only when VISIBLE_RESOURCE is set; the first and last of
            // each group are flagged, and a single resource gets both flags.
            if (((visibleFlag & VISIBLE_RESOURCE) == VISIBLE_RESOURCE) && resources != null) {
                childItems = new ArrayList<>();
                for (PlatformResource resource : resources) {
                    childItems.add(new CatalogListItem<PlatformResource>(ItemType.RESOURCE, resource, resource.getTitle()));
                }
                if (!childItems.isEmpty()) {
                    childItems.get(0).setFirstChild(true);
                    childItems.get(childItems.size() - 1).setLastChild(true);
                }
                // With folding on, an unexpanded level-1 chapter keeps its resources as collapsed
                // children of its own row, taken as the last item; this relies on VISIBLE_CHAPTER
                // being set so that row exists.
                if (mCatalogExpandable && (level == 1 && !catalog.isExpand())) {
                    CatalogListItem chapterListItem = items.get(items.size() - 1);
                    appendCollapsedChildren(chapterListItem, childItems);
                } else {
                    items.addAll(childItems);
                }
            }

            List<PlatformCatalog> catalogs = catalog.getChildren();
            if (catalogs != null) {
                for (PlatformCatalog clg : catalogs) {
                    childItems = convertToCatalogItem(clg, level + 1, visibleFlag);
                    // At level 1, whether each child's rows are folded depends on that child's
                    // isExpand, not the chapter's. Example with folding and VISIBLE_ALL: root,
                    // then chapter A (isExpand false, resources r1, r2), then part B (isExpand
                    // false, resource r3). convert(A,1) gives [A] with collapsed [r1, r2], then
                    // B's rows [B, r3] are appended, so A holds [r1, r2, B, r3]; the root, at
                    // level 0, adds [A] unfolded.
                    if (mCatalogExpandable && (level == 1 && !clg.isExpand())) {
                        CatalogListItem chapterListItem = items.get(items.size() - 1);
                        appendCollapsedChildren(chapterListItem, childItems);
                    } else {
                        items.addAll(childItems);
                    }
                }
            }
        }
        return items;
    }

    /**
     * The first call stores the given list itself as the row's collapsed children and marks the
     * row not expanded; later calls append to that same list object.
     */
    private void appendCollapsedChildren(CatalogListItem chapterListItem, List<CatalogListItem<?>> children) {
        if (chapterListItem.getCollapsedChildren() == null) {
            chapterListItem.setCollapsedChildren(children);
            chapterListItem.setExpanded(false);
        } else {
            chapterListItem.getCollapsedChildren().addAll(children);
        }
    }

    private void setupRecyclerView() {
    }

    /**
     * Registering here pairs with unregisterDownloadEvent in onPause, so download events arrive
     * only while the fragment is resumed.
     */
    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        MethodBridge.registerAnnotatedClass(this);
        registerDownloadEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterDownloadEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLifecycleSubject.onNext(FragmentEvent.DESTROY);
        MethodBridge.unregisterAnnotatedClass(this);
    }

    /**
     * 注册下载回调
     */
    private void registerDownloadEvent() {
        // The null check keeps repeated resumes to one receiver; unregisterDownloadEvent nulls the
        // field so the next resume creates a new one.
        if (mDownloadEventReceiver == null) {
            mDownloadEventReceiver = new DownloadEventReceiver(this, 1000L);
            mDownloadEventReceiver.registerDownloadEvent(getContext());
        }
    }

    /**
     * 取消下载回调注册
     */
    private void unregisterDownloadEvent() {
        if (mDownloadEventReceiver != null) {
            mDownloadEventReceiver.unregisterDownloadEvent(getContext());
            mDownloadEventReceiver = null;
        }
    }

    @Override
    public void onDownloadEvent(final Bundle event) {
        // Drops every event that is not a completion; Observable.just emits this same Bundle, so
        // testing event instead of bundle is equivalent. Filtering runs on the computation
        // scheduler, and the task lookup and status update run on the main thread.
        Observable.just(event)
                .filter(new Func1<Bundle, Boolean>() {
                    @Override
                    public Boolean call(Bundle bundle) {
                        return EventDispatcher.isCompleted(event);
                    }
                })
                .compose(this.<Bundle>transformer())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bundle>() {
                    @Override
                    public void call(Bundle bundle) {
                        long taskId = EventDispatcher.getTaskId(event);
                        DownloadTask downloadTask = DownloadManager.getInstance().getDownloadTask(taskId);
                        updateDownloadStatus(downloadTask);
                    }
                });
    }

    private void updateDownloadStatus(DownloadTask downloadTask) {
        // A task id that no longer resolves to a task is ignored; otherwise its status, progress
        // and file size are stored under its id and description.
        if (downloadTask != null) {
            ResourceStatusProvider.INSTANCE.putDownloadStatus(downloadTask.getTaskId(), downloadTask.getDescription(),
                    new ResDownloadStatus(downloadTask.getStatus(), downloadTask.getProgress(), downloadTask.getFileSize()));
        }
    }

    @Override
    public void onRefresh() {
        // Asks the course screen through MethodBridge to reload course info, then requests the
        // catalogs again.
        MethodBridge.call("com.nd.hy.android.platform.course.RequestCourseInfo");
        requestCatalogs(false);
    }

    private void bindCatalogs() {

    }

    private void requestCatalogs(boolean silence) {
        Log.d("StudyContent","start refresh study content! hasDataProvider? "+hasDataProvider() );
    }

    /**
     * A null result keeps the previous catalog; either way the refresh spinner is stopped.
     */
    private void onCatalogUpdate(PlatformCatalog data) {
        Log.d("StudyContent", "catch new PlatformCatalog");
        if (data == null) {
            Log.e(TAG, "requestCatalogs get null");
        } else {
            mRootCatalog = data;
        }
        mSrlCourseContent.setRefreshing(false);
    }

    private void onCatalogError(Throwable throwable) {
        Log.e("StudyContent","getRootCatalog()",throwable);
        mSrlCourseContent.setRefreshing(false);
    }

    private boolean hasDataProvider() {
        return getDataManager() != null;
    }

    /**
     * Exported under this name so other modules can scroll the list through MethodBridge; does
     * nothing before the RecyclerView has been looked up.
     */
    @ExportMethod(name = "com.nd.hy.android.platform.course.scrollCatalogToPosition")
    private void scrollToPosition(int position, boolean smooth) {
        if (mRvCourseContent != null) {
            if (smooth) {
                mRvCourseContent.smoothScrollToPosition(position);
            } else {
                mRvCourseContent.scrollToPosition(position);
            }
        }
    }



    private int getCatalogVisibleFlag() {
        return mCatalogVisibleFlag;
    }

    private void requestCatalogsSilence() {
        requestCatalogs(true);
    }

    public PlatformCatalog getPlatformCatalog() {
        return mRootCatalog;
    }

    /**
     * Collects a tab's arguments; unset options default to an empty root catalog, no folding and
     * VISIBLE_ALL.
     */
    public static class Builder {
        String mCourseId;
        int mTitleResId;
        PlatformCatalog mRoot = new PlatformCatalog();
        boolean mExpandable = false;
        int mCatalogVisibleFlag = VISIBLE_ALL;

        public Builder(@NonNull int titleResId, @NonNull String courseId) {
            mTitleResId = titleResId;
            mCourseId = courseId;
        }

        public Builder setRoot(@NonNull PlatformCatalog root) {
            mRoot = root;
            return this;
        }

        /**
         * 设置第一层目录列表, 将构造一个虚拟的root节点来包装第一层目录列表
         *
         * @param catalogs 第一层目录列表
         * @return this
         */

        public Builder setRootCatalogs(@NonNull List<PlatformCatalog> catalogs) {
            // The wrapper root is converted at level 0, which yields no header, so only the given
            // catalogs and their contents appear.
            PlatformCatalog root = new PlatformCatalog();
            root.setChildren(catalogs);
            mRoot = root;
            return this;
        }

        /**
         * 是否使用展开收起功能来折叠第一层目录
         *
         * @param expandable 是否展开收缩
         * @return this
         */
        public Builder setExpandable(boolean expandable) {
            mExpandable = expandable;
            return this;
        }

        /**
         * 目录节点可见性标识, VISIBLE_ALL标识全部可见, VISIBLE_CHAPTER标识处理第1层目录, VISIBLE_PART标识处理第2层及以下目录,
         * VISIBLE_RESOURCE标识处理资源
         *
         * @param catalogVisibleFlag 可见性标识
         * @return this
         */
        public Builder setCatalogVisibleFlag(@CatalogVisibleFlag int catalogVisibleFlag) {
            mCatalogVisibleFlag = catalogVisibleFlag;
            return this;
        }

        /**
         * Packs each option under the keys the fragment restores from, then records this fragment
         * class and the title so the tab can create it later; the boolean and int are autoboxed to
         * Serializable.
         */
        public StudyTabItem build() {
            StudyTabItem item = new StudyTabItem();
            Bundle args = new Bundle();
            args.putSerializable(COURSE_ID, mCourseId);
            args.putSerializable(PLATFORM_CATALOG, mRoot);
            args.putSerializable(CATALOG_EXPANDABLE, mExpandable);
            args.putSerializable(CATALOG_VISIBLE_FLAG, mCatalogVisibleFlag);
            item.setArguments(args);
            item.setFragmentClazz(StudyContentFragment.class);
            item.setTitleResId(mTitleResId);
            return item;
        }
    }

}
