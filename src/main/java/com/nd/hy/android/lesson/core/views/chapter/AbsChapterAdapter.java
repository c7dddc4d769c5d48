/*
 * RecyclerView adapter base that shows a course chapter tree as a flat list of visible TreeNodes
 * taken from PlatformChapterTree.getVisibleDataForRecylerView. Clicks go through
 * defaultDealClickEvent, which runs the node's clickEvent and turns its results into sticky
 * EventBus events, either to open a resource or to fetch a lesson's resources. When a result
 * reports a view change, the tree is refreshed on an io thread and the new list is applied and
 * notified on the main thread. The adapter also records the last clicked resource and its
 * position.
 */
package com.nd.hy.android.lesson.core.views.chapter;

import android.support.v7.widget.RecyclerView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.hy.android.lesson.core.model.tree.TreeNodeClickResult;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class AbsChapterAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>
        implements IClickResource {

    /**
     * Set by clickResource together with mCurrentPlayIndex to record the last opened resource.
     */
    private PlatformResourceVo mCurrentPlayRes;

    public PlatformResourceVo getCurrentPlayRes() {
        return mCurrentPlayRes;
    }

    public void setCurrentPlayRes(PlatformResourceVo resource) {
        this.mCurrentPlayRes = resource;
    }

    public AbsChapterAdapter(String courseId, PlatformChapterTree chapterTree) {
        mCourseId = courseId;
        mChapterTree = chapterTree;
        // A null tree gives a null list, so getItemCount returns 0. Unlike setChapterTree, the
        // constructor never requests first-lesson resources.
        setRealData(mChapterTree != null ? mChapterTree.getVisibleDataForRecylerView() : null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    public String getCourseId() {
        return mCourseId;
    }

    @Override
    public int getItemViewType(int position) {
        // View types are 0 for a missing node or data, 3 for a resource, 1 for a chapter at depth
        // 0 or 1, and 2 for deeper chapters. For example, a chapter at depth 2 gets 2.
        int viewType = 2;
        TreeNode node = getDataItem(position);
        if (node == null || node.data == null) {
            viewType = 0;
        } else {
            if (node.data instanceof PlatformResourceVo) {
                viewType = 3;
            } else {
                viewType = node.depth < 2 ? 1 : 2;
            }
        }
        return viewType;
    }

    private List<TreeNode> mData;
    private PlatformChapterTree mChapterTree;
    private String mCourseId;

    public void setChapterTree(PlatformChapterTree chapterTree) {
        mChapterTree = chapterTree;
        if (mChapterTree != null) {
            setRealData(mChapterTree.getVisibleDataForRecylerView());
        } else {
            setRealData(null);
        }

        // When the first lesson's resources are not loaded yet, they are requested at once with
        // the current mCourseId, so set the course id before calling this.
        if (mChapterTree != null && !mChapterTree.isFirstLessonResourcesDone()) {
            fetchResource(mCourseId, mChapterTree.getFirstLessonId());
        }
    }

    public void refresh() {
        // Re-reads the visible list from the same tree and may request first-lesson resources
        // again. It does not call notifyDataSetChanged.
        setChapterTree(getChapterTree());
    }

    public final void setRealData(List<TreeNode> data) {
        mData = data;
    }

    public final List<TreeNode> getRealData() {
        return mData;
    }

    public final PlatformChapterTree getChapterTree() {
        return mChapterTree;
    }

    public final TreeNode getDataItem(int position) {
        // Out-of-range positions give null. For example, position 5 with 5 items returns null.
        if (getItemCount() == 0) {
            return null;
        }
        if (position >= 0 && position < getItemCount()) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        return mData != null ? mData.size() : 0;
    }


    public final void updateByRx() {
        if (mChapterTree != null) {
            // The tree is captured now so that a later setChapterTree does not change which tree
            // the background job refreshes.
            final PlatformChapterTree tempChapterTree = mChapterTree;
            // refreshData and building the list run on the io scheduler, and the result is applied
            // on the main thread. onError is empty, so a failure leaves the old list on screen.
            Observable.create(new Observable.OnSubscribe<List<TreeNode>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super List<TreeNode>> subscriber) {
                    if (tempChapterTree != null) {
                        tempChapterTree.refreshData();
                        subscriber.onNext(tempChapterTree.getVisibleDataForRecylerView());
                    } else {
                        subscriber.onNext(null);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<TreeNode>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(List<TreeNode> treeNodes) {
                            // The result replaces the list even if setChapterTree was called while
                            // the job was running.
                            setRealData(treeNodes);
                            notifyDataSetChanged();
                        }
                    });

        }
    }


    /**
     * @param platformResVo 点击某个资源之后发出的打开该资源的消息
     */
    @Override
    public void clickResource(PlatformResourceVo platformResVo, int position) {
        if (platformResVo != null) {
            // The index and resource are recorded before the event is posted. Because the event is
            // sticky, a subscriber that registers later still receives the latest one.
            setCurrentPlayIndex(position);
            setCurrentPlayRes(platformResVo);
            platformResVo.setFromKnowledge(false);
            EventBus.postEventSticky("com.nd.hy.android.platform.course.OnOpenResource",
                    ResTransformUtil.mapToResource(platformResVo));
        }

    }

    /**
     * 触发获取某个课程下某个Node 下的资源列表
     *
     * @param courseId 课程id
     * @param lessonId  要加载资源的节点
     */
    @Override
    public void fetchResource(String courseId, String lessonId) {
        // Sends course_id and lesson_id as a sticky event, so a later subscriber still gets the
        // most recent request.
        MapScriptable map = new MapScriptable();
        map.put("course_id", courseId);
        map.put("lesson_id", lessonId);
        EventBus.postEventSticky("com.nd.hy.android.platform.course.FetchResourcesByLesson", map);
    }


    /**
     * 默认的处理方式
     * 1 处理刷新点击
     * 2 处理选择资源点击
     *
     * @param data 当前被处理的节点
     */
    public TreeNodeClickResult[] defaultDealClickEvent(TreeNode data, int position) {
        // Null data returns null without posting any events.
        if (data == null) {
            return null;
        }
        TreeNodeClickResult[] results = data.clickEvent();
        boolean viewChaged = false;
        // Null entries are skipped. eventType 2 with a PlatformResourceVo param opens that
        // resource, eventType 1 with a String param fetches that lesson's resources, and other
        // results only add to the view-changed flag.
        for (int i = 0; results != null && i < results.length; i++) {
            TreeNodeClickResult treeNodeClickResult = results[i];
            if (treeNodeClickResult == null) {
                continue;
            }
            viewChaged = viewChaged || treeNodeClickResult.viewChaged;
            if (2 == treeNodeClickResult.eventType) {
                if (treeNodeClickResult.param != null && treeNodeClickResult.param instanceof PlatformResourceVo) {
                    clickResource((PlatformResourceVo) treeNodeClickResult.param, position);
                }
            } else if (1 == treeNodeClickResult.eventType) {
                if (treeNodeClickResult.param != null && treeNodeClickResult.param instanceof String) {
                    fetchResource(getCourseId(), (String) treeNodeClickResult.param);
                }
            }
        }
        // Only one background refresh runs after the loop, even if several results changed the
        // view. For example, results [open, fetch] that both set viewChaged trigger a single
        // updateByRx.
        if (viewChaged) {
            updateByRx();
        }
        return results;
    }

    /**
     * Set by clickResource and stays 0 until the first click.
     */
    private int mCurrentPlayIndex;

    public int getCurrentPlayIndex() {
        return mCurrentPlayIndex;
    }

    public void setCurrentPlayIndex(int mCurrentPlayIndex) {
        this.mCurrentPlayIndex = mCurrentPlayIndex;
    }

}
