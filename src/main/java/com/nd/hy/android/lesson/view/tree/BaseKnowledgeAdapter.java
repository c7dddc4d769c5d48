/*
 * Adapts a knowledge tree into a flat RecyclerView list of tree nodes and handles taps on them.
 * setKnowledgeTree takes the tree's flattened list and, if the first node's resources are not
 * loaded yet, posts a sticky bus event asking for them. A tap runs the node's own clickEvent, then
 * acts on each result: type 2 opens a resource and records its position, and type 4 requests a
 * knowledge node's resources. When any result reports a view change, updateByRx rebuilds the list
 * on an io thread and swaps it in on the main thread. Subclasses supply the view holders.
 */
package com.nd.hy.android.lesson.view.tree;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformKnowledgeVo;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.PlatformKnowledgeTree;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.hy.android.lesson.core.model.tree.TreeNodeClickResult;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.hy.android.lesson.core.views.chapter.IMenuAdapter;
import com.nd.hy.android.lesson.core.views.chapter.holder.AbsViewHolder;
import com.nd.hy.android.lesson.core.views.common.StudyEvents;
import com.nd.hy.android.lesson.utils.ExperienceUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseKnowledgeAdapter extends RecyclerView.Adapter<AbsViewHolder> implements
        StudyEvents, IMenuAdapter {
    protected PlatformKnowledgeTree mKnowledgeTree;
    /**
     * The flattened rows currently shown. setKnowledgeTree, setRealData and updateByRx each
     * replace it, and null counts as zero items.
     */
    private List<TreeNode> mData;
    private String mCourseId;
    private PlatformResourceVo mCurrentPlayRes;
    /**
     * Adapter position of the last resource opened through clickResource.
     */
    private int mCurrentPlayIndex;

    /**
     * Passed with each node to ExperienceUtil.isCanExperience when binding; it stays null until
     * refreshCourseInfo is called.
     */
    private PlatformCourseInfo platformCourseInfo;

    public BaseKnowledgeAdapter(String courseId) {
        mCourseId = courseId;
    }

    @Override
    public PlatformResourceVo getCurrentPlayRes() {
        return mCurrentPlayRes;
    }

    @Override
    public void setCurrentPlayRes(PlatformResourceVo resource) {
        mCurrentPlayRes = resource;
    }

    public void setKnowledgeTree(PlatformKnowledgeTree tree) {
        this.mKnowledgeTree = tree;
        if (mKnowledgeTree != null) {
            mData = mKnowledgeTree.getDataForRecylerView();
        } else {
            mData = null;
        }


        // Only a non-null tree whose first node still lacks resources triggers the fetch, so
        // setting an already loaded tree posts nothing.
        if (mKnowledgeTree != null && !mKnowledgeTree.isFirstNodeResourcesDone()) {
            fetchResource(mKnowledgeTree.getFirstTreeNode());
        }

    }

    /**
     * 自动取资源
     */
    private void fetchResource(TreeNode treeNode) {
        // This is a sticky post, so a subscriber that registers after this call still receives the
        // node.
        EventBus.postEventSticky("com.nd.hy.android.platform.course.FetchFirstNodeResourcesByKnowledge",treeNode);
    }

    private void fetchResource(PlatformKnowledgeVo platformKnowledgeVo) {
        EventBus.postEventSticky("com.nd.hy.android.platform.course.FetchResourcesByKnowledge",platformKnowledgeVo);
    }

    @Override
    public void setRealData(List<TreeNode> data) {
        this.mData = data;
    }

    public List<TreeNode> getRealData() {
        return mData;
    }

    @Override
    public PlatformKnowledgeTree getChapterTree() {
        return mKnowledgeTree;
    }


    @Override
    public int getItemViewType(int position) {
        // Row types: 0 for a missing node or one without data, 6 for a resource leaf, and 5 for
        // any other node with data.
        int viewType = 5;

        TreeNode node = getDataItem(position);
        if (node != null && node.data != null) {
            if (node.data instanceof PlatformResourceVo) {
                viewType = 6;
            }
        } else {
            viewType = 0;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(AbsViewHolder holder, final int position) {
        final TreeNode data = getDataItem(position);

        boolean isCanExperience = ExperienceUtil.isCanExperience(data, platformCourseInfo);
        holder.bindData(data, getCurrentPlayRes(), isCanExperience);
        // data and position are captured at bind time; after updateByRx calls
        // notifyDataSetChanged, rows are rebound and get listeners with fresh values.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean viewChaged = false;
                TreeNodeClickResult[] result = defaultDealClickEvent(data, position);

                for (int i = 0; result != null && i < result.length; i++) {
                    TreeNodeClickResult tmpResult = result[i];
                    if (tmpResult == null) {
                        continue;
                    }

                    viewChaged |= tmpResult.viewChaged;

                    // 2: open resource
                    if (2 == tmpResult.eventType) {
                        // The current resource is replaced by the node's own resource info only
                        // when UCManagerUtil.getUserId() is non-empty. The loop stops at the first
                        // type-2 result either way.
                        if (!TextUtils.isEmpty(UCManagerUtil.getUserId())) {
                            setCurrentPlayRes(data.getResInfo());
                        }
                        break;
                    }
                }

                if (viewChaged) {
                    updateByRx();
                }
            }
        });
    }

    //默认处理方式
    public final TreeNodeClickResult[] defaultDealClickEvent(TreeNode data, int position) {
        // A null node yields null, which the click loop treats as no results. viewChaged flags are
        // ORed across results, so for flags [false, true] one refresh runs.
        if (data == null) {
            return null;
        }

        boolean viewChaged = false;
        TreeNodeClickResult[] result = data.clickEvent();
        for (int i = 0; result != null && i < result.length; i++) {
            TreeNodeClickResult tmpResult = result[i];
            if (tmpResult == null) {
                continue;
            }

            viewChaged |= tmpResult.viewChaged;

            // 2: open resource, 4: request the knowledge node's resources
            if (2 == tmpResult.eventType) {
                if (tmpResult.param != null && (tmpResult.param instanceof PlatformResourceVo)) {
                    // Only a PlatformResourceVo param is opened; any other param is ignored.
                    clickResource(((PlatformResourceVo) tmpResult.param), position);
                }
            } else if (4 == tmpResult.eventType) {
                if (!data.hasRequsetResSuccess) {
                    // hasRequsetResSuccess stops a repeat request for a node already loaded.
                    // data.data is cast without a check, so a type-4 result must come from a node
                    // holding a PlatformKnowledgeVo.
                    fetchResource(((PlatformKnowledgeVo) data.data));
                }

            }
        }
        if (viewChaged) {
            updateByRx();
        }

        return result;
    }

    //默认打开资源处理方式
    public void clickResource(PlatformResourceVo resourceVo, int position) {
        if (resourceVo != null) {
            // Position and resource are stored before the sticky open event. The event carries the
            // resource, marked as coming from the knowledge view and converted by
            // ResTransformUtil.mapToResource.
            setCurrentPlayIndex(position);
            setCurrentPlayRes(resourceVo);

            resourceVo.setFromKnowledge(true);
            EventBus.postEventSticky("com.nd.hy.android.platform.course.OnOpenResource",ResTransformUtil.mapToResource(resourceVo));
        }
    }

    @Override
    public final void updateByRx() {
        // Does nothing when no tree is set.
        if (mKnowledgeTree != null) {
            Observable.OnSubscribe<List<TreeNode>> onSubscribe = new Observable.OnSubscribe<List<TreeNode>>() {
                @Override
                public void call(Subscriber<? super List<TreeNode>> subscriber) {
                    // Runs on an io thread. refreshData recomputes the tree state, and
                    // getDataForRecylerView then returns the new flat list.
                    mKnowledgeTree.refreshData();
                    subscriber.onNext(mKnowledgeTree.getDataForRecylerView());
                }

            };

            Observable.create(onSubscribe)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<TreeNode>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(List<TreeNode> treeNodes) {
                            // Runs on the main thread, where RecyclerView adapter updates must
                            // happen; it replaces the list and rebinds every row.
                            setRealData(treeNodes);
                            notifyDataSetChanged();
                        }
                    });
        }
    }

    private TreeNode getDataItem(int pos) {
        // Returns null for an empty list or an out-of-range position instead of throwing.
        if (getItemCount() == 0) {
            return null;
        }

        if (pos >= 0 && pos < getItemCount()) {
            return mData.get(pos);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public int getCurrentPlayIndex() {
        return mCurrentPlayIndex;
    }

    public void setCurrentPlayIndex(int mCurrentPlayIndex) {
        this.mCurrentPlayIndex = mCurrentPlayIndex;
    }

    public void refreshCourseInfo(PlatformCourseInfo platformCourseInfo) {
        this.platformCourseInfo = platformCourseInfo;
    }
}
