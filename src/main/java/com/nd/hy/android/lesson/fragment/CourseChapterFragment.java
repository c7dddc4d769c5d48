/*
 * Shows a course's chapter catalog as an expandable tree in a RecyclerView with pull-to-refresh.
 * onFirstCreate first reads the cached catalog (query) and then the network one (request). Both go
 * through dealChapterQueryOrRequest, which builds a PlatformChapterTree on an io thread, fills
 * each lesson's resources from local storage and hands the tree to onCatalogUpdate on the main
 * thread. mPlatformChapterTree is the shared state: per-lesson network syncs
 * (requestLessonResources) change it and publish it again, and the start/continue handlers read
 * it. Bus receivers handle scroll-to-node, fetch-by-lesson, start/continue learning and
 * course-info refresh; they are registered in onFirstCreate and removed in onDestroy.
 */
package com.nd.hy.android.lesson.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.WorkerThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.core.expand.listener.OnChapterReady;
import com.nd.hy.android.lesson.core.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.lesson.core.model.PlatformCatalogVo;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.hy.android.lesson.core.utils.TreeUtil;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.hy.android.lesson.data.model.CourseResourceSerializer;
import com.nd.hy.android.lesson.utils.ActivityLaunchUtil;
import com.nd.hy.android.lesson.view.tree.CourseChapterAdapter;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 课程-章节Fragment
 */
public class CourseChapterFragment extends BaseCourseFragment {

    /**
     * Filled from the argument stored under COURSE_ID by createTabItem, and passed to the adapter
     * and to every data-manager call.
     */
    @Restore(COURSE_ID)
    private String mCourseId;

    private SwipeRefreshLayout mSrlCourseList;

    private CommonStateView mCommonState;

    private NestedScrollView mCommonStateLayout;

    private RecyclerView mRecyclerView;

    private CourseChapterAdapter mAdaptor;

    /**
     * Null until the first onCatalogUpdate; lesson syncs and the start/continue handlers return
     * early while it is null.
     */
    private PlatformChapterTree mPlatformChapterTree;

    private LinearLayout mLlLiveShortcut;

    private TextView mTvLiveName;

    private ImageView mIvLiveShortcut;

    /**
     * Taken from the shortcut icon's drawable; it is started and stopped together with the
     * shortcut's visibility.
     */
    private AnimationDrawable mLiveAnimation;

    /**
     * Adjacent live resource from the latest course info; the shortcut click launches it, and the
     * shortcut is only made visible when it is non-null.
     */
    private CourseResourceSerializer mAdjacentLive;

    private static final String COURSE_ID = "course_id";

    public static StudyTabItem createTabItem(String courseId) {
        Bundle extras = new Bundle();
        extras.putSerializable(COURSE_ID, courseId);

        StudyTabItem tabItem = new StudyTabItem();
        tabItem.setArguments(extras);
        tabItem.setFragmentClazz(CourseChapterFragment.class);
        tabItem.setTitleResId(R.string.e_lesson_str_course_chapter);
        tabItem.setAutoShow(false);
        return tabItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_chapter_and_knowledge;
    }

    /**
     * initView must run before setView because setView attaches listeners to the views it looks
     * up. query and request both run asynchronously, so either result may arrive first; onNext
     * keeps a network result from being replaced by a later cached one.
     */
    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        initView();
        setView();
        query();
        request();
        MethodBridge.registerAnnotatedClass(this);
        EventBus.registerReceiver(mReceiverForLesson, "com.nd.hy.android.platform.course.FetchResourcesByLesson");
        EventBus.registerReceiver(mReceiverForScroll , "com.nd.hy.android.platform.course.ListViewScrollToPosition");
        EventBus.registerAnnotatedReceiver(this);
    }

    /**
     * Removes exactly the receivers and bridge registration added in onFirstCreate, so events stop
     * reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregisterReceiver(mReceiverForLesson);
        EventBus.unregisterReceiver(mReceiverForScroll);
        MethodBridge.unregisterAnnotatedClass(this);
        EventBus.unregisterAnnotatedReceiver(this);
    }

    private void initView() {
        mSrlCourseList = findViewCall(R.id.ele_srl);
        mRecyclerView = findViewCall(R.id.ele_rv_course_exam_list);

        mCommonState = findViewCall(R.id.ele_common_state);
        mCommonStateLayout = findViewCall(R.id.note_state_layout);

        mSrlCourseList.setVisibility(View.VISIBLE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no tree; onCatalogUpdate supplies one later through
        // setChapterTree.
        mAdaptor = new CourseChapterAdapter(mCourseId, null);
        mRecyclerView.setAdapter(mAdaptor);

        mLlLiveShortcut = findViewCall(R.id.ll_live_shortcut);
        mTvLiveName = findViewCall(R.id.tv_live_name);
        mIvLiveShortcut = findViewCall(R.id.iv_live_shortcut);
        // The cast assumes the icon's drawable in the layout is an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        mLiveAnimation = (AnimationDrawable)mIvLiveShortcut.getDrawable();
    }

    private void setView() {
        // 设置刷新圆点颜色
        mSrlCourseList.setColorSchemeColors(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_pressed_color));
        // 设置刷新监听
        mSrlCourseList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the network request; the spinner is turned off in that
                // subscriber's onCompleted or onError.
                request();
            }
        });

        // 快捷入口
        mLlLiveShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLaunchUtil.launchLivePlayer(mAdjacentLive);
            }
        });
    }

    /**
     * 本地查询课程目录
     */
    private void query() {
        // Without a data manager nothing is loaded and no subscriber is created.
        if (getDataManager() == null) {
            return;
        }
        Observable<PlatformCatalogVo> result = getDataManager().bindChapterCatalog(mCourseId);
        dealChapterQueryOrRequest(result, true);
    }

    /**
     * 从网络请求课程目录
     */
    @ExportMethod(name = "com.nd.hy.android.platform.course.RequestCatalog")
    private void request() {
        if (getDataManager() == null) {
            return;
        }
        // Runs after the method is exported through MethodBridge under the name in the annotation,
        // so it can also be triggered from outside this fragment.
        Observable<PlatformCatalogVo> result = getDataManager().getChapterCatalog(mCourseId);
        dealChapterQueryOrRequest(result, false);

        // When the adapter has a current playing resource whose status is not 2, that resource's
        // lesson is also resynced so its list is refreshed along with the catalog.
        if(mAdaptor != null && mAdaptor.getCurrentPlayRes() != null && mAdaptor.getCurrentPlayRes().getStatus() != 2) {
            requestLessonResources(mAdaptor.getCurrentPlayRes().getLessonId(), null);
        }
    }

    /**
     * 处理网络请求或本地查询的结果
     * @param queryOrRequest true 代表本地查询; false 代表网络请求
     */
    private void dealChapterQueryOrRequest(Observable<PlatformCatalogVo> result, final boolean queryOrRequest) {
        if (result == null) {
            return;
        }
        // Only the source's last emission is used; a source that completes without emitting gives
        // null, which passes through both maps as a null tree and reaches onNext as null.
        result.lastOrDefault(null)
                .map(new Func1<PlatformCatalogVo, PlatformChapterTree>() {
                    @Override
                    public PlatformChapterTree call(PlatformCatalogVo courseCatalogVo) {
                        if (courseCatalogVo == null) {
                            return null;
                        }
                        return new PlatformChapterTree(courseCatalogVo);
                    }
                })
                .map(new Func1<PlatformChapterTree, PlatformChapterTree>() {
                    @Override
                    public PlatformChapterTree call(PlatformChapterTree tree) {
                        // For every lesson id in the tree, the locally stored resources are loaded
                        // into the tree on this io thread, as the @WorkerThread note on that
                        // method requires.
                        if (tree != null && tree.getLessonMap() != null && tree.getLessonMap().size() > 0) {
                            Map<String, TreeNode> map = tree.getLessonMap();
                            Iterator<Map.Entry<String, TreeNode>> iter = map.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, TreeNode> entry = iter.next();
                                String lessonId = entry.getKey();
                                queryLessonResourcesFromLocal(tree, lessonId);
                            }
                        }
                        if (tree != null) {
                            // Called after all lessons are filled, so whatever the tree derives
                            // from its data includes the resources.
                            tree.refreshData();
                        }
                        return tree;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlatformChapterTree>() {
                    @Override
                    public void onCompleted() {
                        // Both sources stop the spinner, but only the network path tells the host
                        // activity, so it gets one onChapterReady per request, whether it succeeds
                        // or fails.
                        mSrlCourseList.setRefreshing(false);
                        if (!queryOrRequest) {
                            notifyChapterReady();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSrlCourseList.setRefreshing(false);
                        onCatalogError(e);
                        if (!queryOrRequest) {
                            notifyChapterReady();
                        }
                    }

                    @Override
                    public void onNext(PlatformChapterTree result) {
                        // 如果网络请求成功, 就要抹掉之前的从网络缓存（本地查询）中的数据
                        if (queryOrRequest == false || mPlatformChapterTree == null) {
                            // Example: if the network result lands first and sets the tree, a
                            // cached result that arrives afterwards is dropped because the tree is
                            // no longer null.
                            onCatalogUpdate(result);
                        }
                    }
                });
    }

    /**
     * 通知宿主activity数据就绪
     */
    public void notifyChapterReady() {
        // Host activities that do not implement OnChapterReady receive nothing.
        if (getActivity() != null && getActivity() instanceof OnChapterReady) {
            ((OnChapterReady) getActivity()).onChapterReady();
        }
    }

    /**
     * 从本地补充课时的资源列表
     */
    @WorkerThread
    private void queryLessonResourcesFromLocal(final PlatformChapterTree tree, final String lessonId) {
        // When it returns early, the lesson keeps whatever resource list the tree already had.
        if (tree == null || TextUtils.isEmpty(lessonId) || getDataManager() == null) {
            return;
        }
        Observable<List<PlatformResourceVo>> result = getDataManager().bindResourcesByLesson(mCourseId, lessonId);
        if (result == null) {
            return;
        }
        // defaultIfEmpty turns an empty source into a single null, which onNext ignores; errors
        // are swallowed, so a failed lookup only leaves the lesson without local resources.
        result.defaultIfEmpty(null)
                .subscribe(new Subscriber<List<PlatformResourceVo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<PlatformResourceVo> list) {
                        if (list != null && list.size() > 0) {
                            // The third argument is false here, unlike the true passed after a
                            // network sync in requestLessonResources.
                            tree.setResourcesList(lessonId, list, false);
                        }
                    }
                });
    }

    /**
     * 从网络同步课时下的资源列表
     *
     * @param resIdToOpen 参数不为空：同步后并成功确定资源存在时打开该资源
     */
    private void requestLessonResources(final String lessonId, final String resIdToOpen) {
        // An empty lesson id, for example a fetch event without lesson_id, ends here without a
        // request.
        if (TextUtils.isEmpty(lessonId) || getDataManager() == null) {
            return;
        }
        Observable<List<PlatformResourceVo>> result = getDataManager().getResourcesByLesson(mCourseId, lessonId);
        if (result == null) {
            return;
        }
        // The map runs on an io thread and emits the updated tree only when the lesson's list
        // changed; in every other case it emits null, which onNext ignores.
        result.defaultIfEmpty(null)
                .map(new Func1<List<PlatformResourceVo>, PlatformChapterTree>() {
                    @Override
                    public PlatformChapterTree call(List<PlatformResourceVo> newResList) {
                        // Nothing is updated for a null or empty result, or when no catalog tree
                        // exists yet to hold the list.
                        if (newResList == null || newResList.size() == 0 || mPlatformChapterTree == null) {
                            if (!TextUtils.isEmpty(resIdToOpen)) {
                                Log.d("e-course-new", "打开资源失败 resId = " + resIdToOpen + ", 资源不存在");
                            }
                            return null;
                        }
                        // 比较新老同步数据是否有差异, 如果没有差异, 则直接返回, 不作 后续UI刷新的操作
                        boolean different = false; // 是否不相同的标志位
                        // A lesson missing from the map counts as different, so its new list is
                        // still stored in the tree.
                        TreeNode lessonNode = mPlatformChapterTree.getLessonMap().get(lessonId);
                        if (lessonNode != null) {
                            if (!TreeUtil.isSameResourceList(lessonNode.getResList(), newResList)) {
                                different = true;
                            }
                        } else {
                            different = true;
                        }
                        if (!different) {
                            // An identical list only marks the lesson as successfully requested;
                            // the tree is not refreshed and the UI is not redrawn.
                            mPlatformChapterTree.setLessonReqResSuccess(lessonId, true);
                            return null;
                        }

                        // 比较新老同步数据有差异, 则刷新UI
                        boolean openSuccess = openResourceIfExist(newResList, resIdToOpen);
                        if (!TextUtils.isEmpty(resIdToOpen) && openSuccess == false) {
                            Log.d("e-course-new", "打开资源失败 resId = " + resIdToOpen + ", 资源不存在");
                        }
                        // true marks this as a network-synced list, unlike the false passed in
                        // queryLessonResourcesFromLocal.
                        mPlatformChapterTree.setResourcesList(lessonId, newResList, true);
                        mPlatformChapterTree.refreshData();
                        return mPlatformChapterTree;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlatformChapterTree>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PlatformChapterTree tree) {
                        // Null means there was nothing to redraw; a real tree is republished to
                        // the adapter and the host.
                        if (tree != null) {
                            onCatalogUpdate(tree);
                        }
                    }
                });
    }

    /**
     * 如果最新的同步资源列表中有指定id的资源,则通知打开资源
     *
     * @param list
     * @param resId
     */
    private boolean openResourceIfExist(List<PlatformResourceVo> list, String resId) {
        // Scans the list in order and acts on the first item whose resource id matches: it sets
        // that item as the adapter's current play resource, clears its knowledge flag and posts a
        // sticky open event with the mapped resource. It returns false for a null list, an empty
        // id or no match.
        if (list == null || TextUtils.isEmpty(resId)) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            PlatformResourceVo item = list.get(i);
            if (item != null && resId.equals(item.getResourceId())) {
                mAdaptor.setCurrentPlayRes(item);
                item.setFromKnowledge(false);
                EventBus.postEventSticky("com.nd.hy.android.platform.course.OnOpenResource", ResTransformUtil.mapToResource(item));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter refreshes each time the fragment becomes visible again.
        if (mAdaptor != null) {
            mAdaptor.updateByRx();
        }
    }

    //定位至节点位置
    private EventReceiver mReceiverForScroll = new EventReceiver() {
        @Override
        public void onEvent(String s, Object o) {
            // Payloads that are not MapScriptable are ignored.
            if (o instanceof MapScriptable) {
                scrollToPosition((MapScriptable) o);
            }
        }
    };

    /**
     * The adapter is refreshed before any position is computed. A "resource" entry takes priority
     * over "chapter_id". Example: {chapter_id: "c1"} scans the real data for a depth-1 catalog
     * node whose business course id is "c1", opens it if it is closed, and scrolls to its index.
     */
    private void scrollToPosition(MapScriptable data) {
        if (mAdaptor != null) {
            mAdaptor.refresh();
            mAdaptor.notifyDataSetChanged();
        }
        if (data == null) {
            return;
        }

        // 1、根据资源定位位置
        PlatformResourceVo res = (PlatformResourceVo) data.get("resource");
        if (res != null) {
            TreeUtil.helpScrollToResNode(mRecyclerView, mAdaptor, res);
            return;
        }
        // 2、如果传的是一个章节的 id, 则定位到该章节处
        String chapterId = (String) data.get("chapter_id");
        if (mAdaptor.getRealData() == null) {
            return;
        }
        for (int i = 0; i < mAdaptor.getRealData().size(); i++) {
            TreeNode node = mAdaptor.getRealData().get(i);
            // Only depth-1 nodes that carry a PlatformCatalogVo count as chapters; all other rows
            // are skipped.
            if (node.depth != 1 || !(node.data instanceof PlatformCatalogVo)) {
                continue;
            }
            PlatformCatalogVo catalogVo = (PlatformCatalogVo) node.data;
            if (!catalogVo.getBusinessCourseId().equals(chapterId)) {
                continue;
            }
            // 找到对应章节, 展开并定位
            if (!node.isOpen) {
                node.isOpen = true;
                mAdaptor.updateByRx();
            }
            // Scrolls to i, the node's index in getRealData, and stops at the first matching
            // chapter.
            mRecyclerView.scrollToPosition(i);
            return;
        }
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.StartOrGoOn")
    private void startOrGoOn(MapScriptable data) {
        // The sticky event is cleared first, so it is not delivered again, even when the payload
        // is null.
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.StartOrGoOn");
        if (data == null) {
            return;
        }
        Object type = data.get("type");
        // Continue learning: the lesson must already be in the tree. If the resource is not in the
        // lesson's current list, a network sync of that lesson is started and will open the
        // resource if the new list contains it.
        if ("type_go_on".equals(type)) {
            String s = (String) data.get("course_id");
            String lessonId = (String) data.get("lesson_id");
            String resId = (String) data.get("resource_id");
            if (TextUtils.isEmpty(lessonId) || TextUtils.isEmpty(resId) || mPlatformChapterTree == null
                    || mPlatformChapterTree.getLessonMap() == null || !mPlatformChapterTree.getLessonMap().containsKey(lessonId)) {
                return;
            }
            TreeNode lessonNode = mPlatformChapterTree.getLessonMap().get(lessonId);
            if (lessonNode == null) {
                return;
            }
            // 此时选中“接着学习”资源
            boolean openSuccess = openResourceIfExist(lessonNode.getResList(), resId);
            if (openSuccess == false) {
                // 从 lessonid 从网络同步资源列表
                requestLessonResources(lessonId, resId);
            }
        } else if ("type_start".equals(type)) {
            // Start learning: opens the first resource of the lesson whose id the tree reports as
            // its first lesson.
            if (mPlatformChapterTree == null || mPlatformChapterTree.getLessonMap() == null || mPlatformChapterTree.getLessonMap().size() <= 0) {
                Log.d("e-course-new", "开始学习,失败，无资源");
                return;
            }
            Map<String, TreeNode> lessonMap = mPlatformChapterTree.getLessonMap();
            TreeNode fistLessonNode = lessonMap.get(mPlatformChapterTree.getFirstLessonId());
            // The first lesson's resources are read from extraData, which must be a List;
            // otherwise only a log line is written.
            if (fistLessonNode == null || fistLessonNode.extraData == null || !(fistLessonNode.extraData instanceof List)) {
                Log.d("e-course-new", "开始学习,失败，无资源. 假定，第一章，一定有资源");
                return;
            }
            PlatformResourceVo firstResource = null;
            try {
                // Taking element 0 as a PlatformResourceVo casts it, and a ClassCastException from
                // that cast is caught, leaving firstResource null.
                List<PlatformResourceVo> resList = (List<PlatformResourceVo>) fistLessonNode.extraData;
                if (resList.size() > 0) {
                    firstResource = resList.get(0);
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            // With an empty first lesson firstResource stays null, yet the current play resource is
            // still cleared and an open event is posted with the mapped null value.
            mAdaptor.setCurrentPlayRes(firstResource);
            if (firstResource != null) {
                firstResource.setFromKnowledge(false);
            }
            EventBus.postEventSticky("com.nd.hy.android.platform.course.OnOpenResource", ResTransformUtil.mapToResource(firstResource));
        }
    }

    /**
     * Forwards MapScriptable payloads of the fetch-by-lesson event and ignores any other payload.
     */
    private EventReceiver mReceiverForLesson = new EventReceiver() {
        @Override
        public void onEvent(String s, Object o) {
            if (o instanceof MapScriptable) {
                fetchRessourceByLesson((MapScriptable) o);
            }
        }
    };

    /**
     * 按课时从网络同步资源列表
     *
     * @param map Map.lesson_id String 课时id
     */
    private void fetchRessourceByLesson(MapScriptable map) {
        // Clears the sticky event first so it is handled only once.
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.FetchResourcesByLesson");
        if (map == null) {
            return;
        }
        String lessonId = (String) map.get("lesson_id");
        requestLessonResources(lessonId, null);
    }

    /**
     * Stores the tree and rebinds the adapter. With zero items the list is hidden and the empty
     * state is shown; otherwise the reverse. Then the host activity is told, and a plain event is
     * posted so other listeners can refresh their adapters.
     */
    private void onCatalogUpdate(PlatformChapterTree data) {
        mPlatformChapterTree = data;
        mAdaptor.setChapterTree(mPlatformChapterTree);
        mAdaptor.notifyDataSetChanged();

        if (mAdaptor.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mCommonStateLayout.setVisibility(View.VISIBLE);
            mCommonState.showEmpty();
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mCommonStateLayout.setVisibility(View.GONE);
        }
        if (getActivity() instanceof OnPlatformDataListener) {
            ((OnPlatformDataListener) getActivity()).onCatalogUpdate(data);
        }

        EventBus.postEvent("com.nd.hy.android.platform.course.NotifyChapterAdapter");
    }

    /**
     * Only host activities that implement OnPlatformDataListener are told about the error.
     */
    private void onCatalogError(Throwable throwable) {
        if (getActivity() instanceof OnPlatformDataListener) {
            ((OnPlatformDataListener) getActivity()).onCatalogError(throwable);
        }
    }

    /**
     * Updates the adapter when course info is present and always refreshes the shortcut; null info
     * hides the shortcut and stops the animation.
     */
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.AfterRefreshCourseInfo")
    private void refreshCourseInfo(PlatformCourseInfo platformCourseInfo) {

        if (mAdaptor != null && platformCourseInfo != null) {
            mAdaptor.refreshCourseInfo(platformCourseInfo);
        }

        refreshLiveShortcut(platformCourseInfo);
    }

    private void refreshLiveShortcut(PlatformCourseInfo platformCourseInfo) {
        if (mLlLiveShortcut == null) {
            return;
        }
        if (platformCourseInfo == null) {
            mLlLiveShortcut.setVisibility(View.GONE);
            mLiveAnimation.stop();
            return;
        }
        // The value under "courseinfo_adjacent_live" is cast to CourseResourceSerializer;
        // getExData is expected to be non-null here.
        CourseResourceSerializer resourceVo = (CourseResourceSerializer) platformCourseInfo.getExData().get("courseinfo_adjacent_live");
        // Stored even when it is null, so the click handler always uses the resource from the
        // latest course info.
        mAdjacentLive = resourceVo;
        if (resourceVo != null) {
            mLlLiveShortcut.setVisibility(View.VISIBLE);
            mTvLiveName.setText(resourceVo.getName());
            mLiveAnimation.start();
        } else {
            mLlLiveShortcut.setVisibility(View.GONE);
            mLiveAnimation.stop();
        }
    }

}
