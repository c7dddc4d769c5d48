/*
 * Shows a course's chapters and knowledge points as a tree in a pull-to-refresh list, first from
 * local storage and then from the network, and keeps each knowledge point's resource list current.
 * onFirstCreate registers the fragment with MethodBridge and EventBus, binds the views, then
 * starts query() for local data and request() for network data. Both feed dealQueryOrRequest,
 * which builds a PlatformKnowledgeTree, attaches locally stored resources to each knowledge node,
 * and passes the tree to onCatalogUpdate on the main thread. That tree lives in
 * mPlatformKnowledgeTree, which the adapter shares and getPlatformCatalog exports. Later, event
 * receivers and requestKnowledgeResources replace one node's resources in that same tree and
 * redisplay it.
 */
package com.nd.hy.android.lesson.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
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
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformKnowledgeVo;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.PlatformKnowledgeTree;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.hy.android.lesson.core.utils.TreeUtil;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.hy.android.lesson.data.model.CourseResourceSerializer;
import com.nd.hy.android.lesson.utils.ActivityLaunchUtil;
import com.nd.hy.android.lesson.view.tree.KnowledgeAdapter;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 章节和知识点
 */
public class CourseKnowledgeFragment extends BaseCourseFragment {

    private static final String COURSE_ID = "course_id";
    /**
     * Filled from the arguments under COURSE_ID; every data-manager call here is keyed by it, and
     * initView hands it to the adapter.
     */
    @Restore(COURSE_ID)
    private String mCourseId;
    private SwipeRefreshLayout mSrlCourseList;
    private CommonStateView mCommonState;
    private KnowledgeAdapter mAdaptor; // 知识树的适配器
    private RecyclerView mRecyclerView;
    /**
     * Tree currently on screen, null until the first onCatalogUpdate; onNext checks for that null
     * to decide whether a local result may still be shown.
     */
    private PlatformKnowledgeTree mPlatformKnowledgeTree;
    private NestedScrollView mCommonStateLayout;
    private LinearLayout mLlLiveShortcut;
    private TextView mTvLiveName;
    private ImageView mIvLiveShortcut;
    private AnimationDrawable mLiveAnimation;
    /**
     * Set by refreshLiveShortcut; the shortcut bar is made visible only when this is non-null, and
     * clicking the bar passes it to the live player launcher.
     */
    private CourseResourceSerializer mAdjacentLive; // 相邻直播

    public CourseKnowledgeFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds the tab entry that creates this fragment, carrying the course id in its arguments and
     * marked not to show automatically.
     */
    public static StudyTabItem createTabItem(String courseId) {
        Bundle args = new Bundle();
        args.putSerializable(COURSE_ID, courseId);
        StudyTabItem tab = new StudyTabItem();
        tab.setArguments(args);
        tab.setFragmentClazz(CourseKnowledgeFragment.class);
        tab.setTitleResId(R.string.e_lesson_str_course_knowledge);
        tab.setAutoShow(false);
        return tab;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_chapter_and_knowledge;
    }

    /**
     * Registration comes first so exported methods and events reach the fragment. initView must
     * run before setView and the loads, because they use its views and mAdaptor. The local query
     * is started before the network request, but either may finish first.
     */
    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        MethodBridge.registerAnnotatedClass(this);
        EventBus.registerAnnotatedReceiver(this);
        initView();
        setView();
        query();
        request();
    }

    /**
     * Unregisters so the bridge and bus stop calling a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MethodBridge.unregisterAnnotatedClass(this);
        EventBus.unregisterAnnotatedReceiver(this);
    }

    private void initView() {
        mSrlCourseList = (SwipeRefreshLayout) findViewCall(R.id.ele_srl);
        mRecyclerView = (RecyclerView) findViewCall(R.id.ele_rv_course_exam_list);
        mCommonState = (CommonStateView) findViewCall(R.id.ele_common_state);
        mCommonStateLayout = (NestedScrollView) findViewCall(R.id.note_state_layout);

        mSrlCourseList.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter takes the course id, and onCatalogUpdate later sets its tree.
        mAdaptor = new KnowledgeAdapter(mCourseId);
        mRecyclerView.setAdapter(mAdaptor);

        mLlLiveShortcut = (LinearLayout) findViewCall(R.id.ll_live_shortcut);
        mTvLiveName = (TextView) findViewCall(R.id.tv_live_name);
        mIvLiveShortcut = (ImageView) findViewCall(R.id.iv_live_shortcut);
        // Assumes the shortcut image's drawable is an AnimationDrawable; refreshLiveShortcut
        // starts and stops it.
        mLiveAnimation = (AnimationDrawable) mIvLiveShortcut.getDrawable();
    }

    /**
     * Lets other modules read the current tree through MethodBridge; it returns null before the
     * first load completes.
     */
    @ExportMethod(name = "com.nd.hy.android.platform.course.GetKnowledgeCatalog")
    public PlatformKnowledgeTree getPlatformCatalog() {
        return mPlatformKnowledgeTree;
    }

    private void setView() {
        mSrlCourseList.setColorSchemeColors(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_pressed_color));

        // Pull-to-refresh reruns only the network request; the subscriber in dealQueryOrRequest
        // clears the spinner on completion or error.
        mSrlCourseList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh() {
                request();
            }
        });
        mLlLiveShortcut.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                ActivityLaunchUtil.launchLivePlayer(mAdjacentLive);
            }
        });
    }

    /**
     * Loads the tree from local storage; does nothing without a data manager.
     */
    private void query() {
        if (getDataManager() != null) {
            Observable<List<PlatformKnowledgeVo>> result = getDataManager().bindKnowledge(mCourseId);
            dealQueryOrRequest(result, true);
        }
    }

    /**
     * Exported so other modules can trigger a network reload through MethodBridge, as well as
     * being called from onFirstCreate and pull-to-refresh.
     */
    @ExportMethod(name = "com.nd.hy.android.platform.course.RequestKnowledgeCatalog")
    private void request() {
        if (getDataManager() != null) {
            Observable<List<PlatformKnowledgeVo>> result = getDataManager().getKnowledge(mCourseId);
            dealQueryOrRequest(result, false);

            // 当前播放资源状态不为2时, 重新请求其所在知识点的资源
            if (mAdaptor != null && mAdaptor.getCurrentPlayRes() != null && mAdaptor.getCurrentPlayRes().getStatus() != 2) {
                // Refetches resources for the knowledge point of the resource now playing, taking
                // its lesson and knowledge ids; empty ids make requestKnowledgeResources return
                // early.
                requestKnowledgeResources(mAdaptor.getCurrentPlayRes().getLessonId(),
                        mAdaptor.getCurrentPlayRes().getKnowledgeId(),
                        null);
            }
        }
    }

    /**
     * Shared pipeline for local and network loads. isQuery marks a local result, which may only
     * fill an empty screen.
     */
    private void dealQueryOrRequest(Observable<List<PlatformKnowledgeVo>> result, final boolean isQuery) {
        if (result != null) {
            // Only the last list the source emits is used. An empty source gives null, which
            // becomes a null tree, and onNext still passes that null on when allowed.
            result.lastOrDefault(null)
                    .map(new Func1<List<PlatformKnowledgeVo>, PlatformKnowledgeTree>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public PlatformKnowledgeTree call(List<PlatformKnowledgeVo> courseCatalogVo) {
                            return courseCatalogVo != null ? new PlatformKnowledgeTree(courseCatalogVo) : null;
                        }
                    })
                    .map(new Func1<PlatformKnowledgeTree, PlatformKnowledgeTree>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public PlatformKnowledgeTree call(PlatformKnowledgeTree tree) {
                            // Walks every knowledge entry and fills its resources from local
                            // storage before display; nodes whose data is not a
                            // PlatformKnowledgeVo are skipped.
                            if (tree != null) {
                                Map<String, TreeNode> map = tree.getKnowledgeMap();
                                if (map != null && !map.isEmpty()) {
                                    Iterator<Map.Entry<String, TreeNode>> iterator = map.entrySet().iterator();
                                    while (iterator.hasNext()) {
                                        Map.Entry<String, TreeNode> entry = iterator.next();
                                        String knowledgeId = entry.getKey();
                                        TreeNode treeNode = map.get(knowledgeId);
                                        if (treeNode != null && treeNode.data instanceof PlatformKnowledgeVo) {
                                            String lessonId = ((PlatformKnowledgeVo) treeNode.data).getLessonId();
                                            queryKnowledgeResourcesFromLocal(tree, lessonId, knowledgeId);
                                        }
                                    }
                                }
                            }
                            // Runs after the local resources are attached, so the refreshed tree
                            // includes them.
                            if (tree != null) {
                                tree.refreshData();
                            }
                            return tree;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PlatformKnowledgeTree>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            // The spinner is cleared on both completion and error; errors are
                            // otherwise not shown.
                            mSrlCourseList.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            mSrlCourseList.setRefreshing(false);
                        }

                        @Override
                        public void onNext(PlatformKnowledgeTree result) {
                            // 本地查询的结果只在尚未有知识树时显示
                            if (!isQuery || mPlatformKnowledgeTree == null) {
                                // For example, if the network tree arrives first, a later local
                                // tree is dropped; a network tree always replaces what is shown.
                                onCatalogUpdate(result);
                            }
                        }
                    });
        }
    }

    /**
     * Stores the tree, pushes it to the adapter, then swaps in the empty state when the adapter
     * reports zero items, or shows the list otherwise.
     */
    private void onCatalogUpdate(PlatformKnowledgeTree data) {
        mPlatformKnowledgeTree = data;
        mAdaptor.setKnowledgeTree(mPlatformKnowledgeTree);
        mAdaptor.notifyDataSetChanged();
        if (mAdaptor.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mCommonStateLayout.setVisibility(View.VISIBLE);
            mCommonState.showEmpty();
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mCommonStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests resources for this node, then recurses depth-first through its children, so every
     * node in the subtree triggers a network request. The sticky event is cleared on each call so
     * that a later registration does not receive it again.
     */
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.FetchFirstNodeResourcesByKnowledge")
    private void fetchRessourceByKnowledge(TreeNode treeNode) {
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.FetchFirstNodeResourcesByKnowledge");
        if (treeNode != null) {
            if (treeNode.data instanceof PlatformKnowledgeVo) {
                requestKnowledgeResources(((PlatformKnowledgeVo) treeNode.data).getLessonId(), ((PlatformKnowledgeVo) treeNode.data).getKnowledgeId(), null);
            }
            List<TreeNode> children = treeNode.getChildNodes();
            if (children != null && !children.isEmpty()) {
                for (TreeNode child : children) {
                    fetchRessourceByKnowledge(child);
                }
            }
        }
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.FetchResourcesByKnowledge")
    private void fetchRessourceByKnowledge(PlatformKnowledgeVo platformKnowledgeVo) {
        // Clears the sticky event, then requests resources for this one knowledge point.
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.FetchResourcesByKnowledge");
        requestKnowledgeResources(platformKnowledgeVo.getLessonId(), platformKnowledgeVo.getKnowledgeId(), null);
    }

    /**
     * Refreshes the adapter first so the rows are current, then scrolls to the row of the
     * "resource" entry in the event data.
     */
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.KnowledgeListScrollToPosition")
    private void scrollToPosition(MapScriptable data) {
        if (mAdaptor != null) {
            mAdaptor.notifyDataSetChanged();
        }

        if (data != null) {
            PlatformResourceVo res = (PlatformResourceVo) (data.get("resource"));
            TreeUtil.helpScrollToResNode(mRecyclerView, mAdaptor, res);
        }
    }

    /**
     * Attaches locally stored resources for one knowledge node; returns early on a null tree or
     * empty ids, and reports failures as a snackbar message.
     */
    private void queryKnowledgeResourcesFromLocal(final PlatformKnowledgeTree tree, final String lessonId, final String knowledgeId) {
        if (tree == null || TextUtils.isEmpty(lessonId) || TextUtils.isEmpty(knowledgeId)) {
            return;
        }
        if (getDataManager() != null) {
            Observable<List<PlatformResourceVo>> result = getDataManager().bindResourceByKnowledge(mCourseId, lessonId, knowledgeId);
            if (result != null) {
                // defaultIfEmpty(null) makes an empty source still call setResourcesList, with a
                // null list.
                result.defaultIfEmpty(null).subscribe(new Action1<List<PlatformResourceVo>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(List<PlatformResourceVo> platformResourceVos) {
                        tree.setResourcesList(knowledgeId, platformResourceVos, false);
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        showSnackbar(throwable.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Fetches resources for one knowledge point and redisplays the tree only if they changed.
     * Every call in this file passes null for resIdToOpen, so no resource is opened and nothing is
     * logged.
     */
    private void requestKnowledgeResources(final String lessonId, final String knowledgeId, final String resIdToOpen) {
        if (TextUtils.isEmpty(lessonId) || TextUtils.isEmpty(knowledgeId)) {
            return;
        }
        if (getDataManager() != null) {
            Observable<List<PlatformResourceVo>> result = getDataManager()
                    .getResourceByKnowledge(mCourseId, lessonId, knowledgeId);

            if (result != null) {
                // observeOn comes before map, so the comparison and the changes to
                // mPlatformKnowledgeTree run on the main thread, where the adapter reads the tree.
                // subscribeOn places the subscription to the source on the io scheduler.
                result.defaultIfEmpty(null)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<List<PlatformResourceVo>, PlatformKnowledgeTree>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public PlatformKnowledgeTree call(List<PlatformResourceVo> newResList) {
                                // A null result means nothing to redisplay, and the subscriber
                                // ignores null.
                                PlatformKnowledgeTree tree = null;
                                if (newResList == null ||
                                        newResList.size() == 0 ||
                                        mPlatformKnowledgeTree == null) {

                                    if (!TextUtils.isEmpty(resIdToOpen)) {
                                        Log.d("e-course-new", "打开资源失败 resId = " + resIdToOpen + ", 资源不存在");
                                    }
                                } else {

                                    // A missing node counts as changed. For example, a node whose
                                    // list matches the new list gets only marked successful, with
                                    // no redraw.
                                    TreeNode knowledgeNode = mPlatformKnowledgeTree.getKnowledgeMap().get(knowledgeId);
                                    boolean different;
                                    if (knowledgeNode != null) {
                                        different = !TreeUtil.isSameResourceList(knowledgeNode.getResList(), newResList);
                                    } else {
                                        different = true;
                                    }

                                    if (!different) {
                                        mPlatformKnowledgeTree.setKnowledgeReqResSuccess(knowledgeId, true);

                                    } else {

                                        // On a change, tries to open the requested resource before
                                        // the node's list is replaced.
                                        boolean openSuccess = openResourceIfExist(newResList, resIdToOpen);
                                        if (!TextUtils.isEmpty(resIdToOpen) && !openSuccess) {
                                            Log.d("e-course-new", "打开资源失败 resId = " + resIdToOpen + ", 资源不存在");
                                        }

                                        // Replaces the node's list and refreshes the tree;
                                        // returning it makes the subscriber call onCatalogUpdate.
                                        mPlatformKnowledgeTree.setResourcesList(knowledgeId, newResList, true);
                                        mPlatformKnowledgeTree.refreshData();
                                        // The shared tree is mutated here on the main thread,
                                        // where the adapter reads it, and then displayed.
                                        tree = mPlatformKnowledgeTree;
                                    }
                                }
                                return tree;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<PlatformKnowledgeTree>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(PlatformKnowledgeTree platformKnowledgeTree) {
                                if (platformKnowledgeTree != null) {
                                    onCatalogUpdate(platformKnowledgeTree);
                                }
                            }
                        }, new Action1<Throwable>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Throwable throwable) {
                                // Failures surface only as a snackbar with the exception message.
                                showSnackbar(throwable.getMessage());
                            }
                        });
            }
        }
    }

    /**
     * Scans for the first resource whose id equals resId. On a match it marks that resource as
     * playing in the adapter and posts a sticky OnOpenResource event with the converted resource.
     * A null list or empty id returns false.
     */
    private boolean openResourceIfExist(List<PlatformResourceVo> list, String resId) {
        if (list != null && !TextUtils.isEmpty(resId)) {
            for (int i = 0; i < list.size(); i++) {
                PlatformResourceVo item = list.get(i);
                if (item != null && resId.equals(item.getResourceId())) {
                    mAdaptor.setCurrentPlayRes(item);
                    EventBus.postEventSticky("com.nd.hy.android.platform.course.OnOpenResource", ResTransformUtil.mapToResource(item));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The adapter is updated only when both it and the info exist, but the shortcut is always
     * refreshed, so null info hides it.
     */
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.AfterRefreshCourseInfo")
    private void refreshCourseInfo(PlatformCourseInfo platformCourseInfo) {
        if (mAdaptor != null && platformCourseInfo != null) {
            mAdaptor.refreshCourseInfo(platformCourseInfo);
        }

        refreshLiveShortcut(platformCourseInfo);
    }

    /**
     * Shows the shortcut when the course info extras hold a "courseinfo_adjacent_live" entry;
     * otherwise, or with null info, hides it and stops the animation. Before initView the bar is
     * null and the method does nothing.
     */
    private void refreshLiveShortcut(PlatformCourseInfo platformCourseInfo) {
        if (mLlLiveShortcut != null) {
            if (platformCourseInfo != null) {
                CourseResourceSerializer resourceVo = (CourseResourceSerializer) platformCourseInfo.getExData().get("courseinfo_adjacent_live");
                mAdjacentLive = resourceVo;
                if (resourceVo != null) {
                    mLlLiveShortcut.setVisibility(View.VISIBLE);
                    mTvLiveName.setText(resourceVo.getName());
                    mLiveAnimation.start();
                    return;
                }
            }
            mLlLiveShortcut.setVisibility(View.GONE);
            mLiveAnimation.stop();
        }
    }
}
