/*
 * Builds a tree of TreeNode objects from a nested catalog of chapters and lessons, and keeps a
 * flat list of the rows that are currently visible for a list view. Construction walks the catalog
 * recursively. A chapter that holds exactly one lesson is folded into that lesson, every lesson
 * node is indexed by id in mLessonMap, and the first lesson id met is remembered. Resource lists
 * arrive later, one lesson at a time, through setResourcesList, which hangs them under the lesson
 * node and adds them to a shared set. After any change to the tree or its open states, refreshData
 * must be called to rebuild the visible list, which helpScrollTo also searches.
 */
package com.nd.hy.android.lesson.core.model.tree;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCatalogVo;
import com.nd.hy.android.lesson.core.model.PlatformLessonVo;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.utils.TreeUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PlatformChapterTree implements Serializable {
    /**
     * Node for the catalog itself: depth 0 and open, but never put in the visible list, so row 0
     * is its first child.
     */
    private TreeNode mRootNode;
    /**
     * Visible nodes in depth-first order; each refresh replaces the list instead of editing it, so
     * a list a caller already holds goes stale after refreshData.
     */
    private List<TreeNode> mDataForRecylerView;
    /**
     * Holds only lessons with a non-empty id; a later lesson with the same id replaces the earlier
     * entry.
     */
    private Map<String, TreeNode> mLessonMap = new HashMap<>();
    /**
     * Union of every list given to setResourcesList; duplicates collapse through the resource's
     * equals and hashCode, and nothing is ever removed.
     */
    private HashSet<PlatformResourceVo> mDataAllResources;
    /**
     * Id of the first lesson with a non-empty id in depth-first catalog order, or null if there is
     * none.
     */
    private String mFirstLessonId;
    /**
     * Once set it is never reset to false.
     */
    private boolean mFirstLessonResourcesDone;

    /**
     * Left out of JSON serialization by Jackson.
     */
    @JsonIgnore
    private ExtendData exData = new ExtendData();

    private PlatformChapterTree() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 课件数据初始化
     * @param data 课件目录
     */
    public PlatformChapterTree(PlatformCatalogVo data) {
        mDataAllResources = new HashSet<>();
        // Null data gives a null root, and getVisibleNodes then yields an empty list.
        mRootNode = setChapterData(data);

        TreeUtil.setTreeVisibiltyForFistTime(mRootNode);
        // Runs last so that the visible list reflects the open states set just before.
        refreshData();
    }

    /**
     * 初始化处理课件目录的第一层数据
     * @param data 课件数据
     * @return 根节点
     */
    private TreeNode setChapterData(PlatformCatalogVo data) {
        TreeNode root = null;
        if (data == null) {
            return null;
        }
        root = new TreeNode();
        root.data = data;
        root.depth = 0;
        // Only the catalog's children are walked; lessons attached directly to the top-level
        // catalog are not read.
        root.isOpen = true;

        if (data.getChildren() != null && data.getChildren().size() > 0) {
            for (PlatformCatalogVo item : data.getChildren()) {
                parseChildChapterData(root, item);
            }
        }

        return root;
    }

    /**
     * 递归解析课件目录下面的子数据
     * @param root 父节点
     * @param data 子课件目录或课程数据
     */
    private void parseChildChapterData(TreeNode root, PlatformCatalogVo data) {
        if (data == null || root == null) {
            return;
        }
        TreeNode currentNode = new TreeNode();
        currentNode.data = data;
        currentNode.parent = root;
        // Each catalog level adds one to the depth, so top-level chapters sit at depth 1.
        currentNode.depth = root.depth + 1;
        root.addChildNode(currentNode);

        // Sub-catalogs take priority: an entry that has both children and lessons keeps only its
        // children, and its lessons are not read.
        if (data.getChildren() != null && data.getChildren().size() > 0) {
            //有子目录的情况，先处理目录
            for (PlatformCatalogVo item : data.getChildren()) {
                parseChildChapterData(currentNode, item);
            }
        } else if (data.getLessons() != null && data.getLessons().size() > 0) {
            //有子课程时，优化只有一节课的逻辑(课件树合并目录和子课)
            if (data.getLessons().size() == 1) {
                PlatformLessonVo platformLessonVo = data.getLessons().get(0);
                //设置课程名与目录名相同，供UI层显示使用
                platformLessonVo.setName(data.getName());
                parseLessonData(root, platformLessonVo);
                //合并后去掉目录层，课程节点直接接到上层
                root.removeChildNode(currentNode);
            } else {
                //处理课程列表
                for (PlatformLessonVo item : data.getLessons()) {
                    parseLessonData(currentNode, item);
                }
            }
        }
    }

    /**
     * 处理课程数据，形成课程节点
     * @param root 父节点
     * @param data 课程数据
     */
    private void parseLessonData(TreeNode root, PlatformLessonVo data) {
        if (data == null || root == null) {
            return;
        }
        TreeNode currentNode = new TreeNode();
        currentNode.data = data;
        currentNode.parent = root;
        currentNode.depth = root.depth + 1;
        root.addChildNode(currentNode);

        // A lesson with an empty id still gets a node, but it can't be reached by id, so later
        // resource updates never reach it.
        if (!TextUtils.isEmpty(data.getId())) {
            if (mFirstLessonId == null) {
                mFirstLessonId = data.getId();
            }
            mLessonMap.put(data.getId(), currentNode);
        }
    }

    /**
     * 设置课程资源列表请求结果
     * @param lessonId 课程ID
     * @param success 是否请求成功
     */
    public void setLessonReqResSuccess(String lessonId, boolean success) {
        // Empty or unknown ids are ignored without error.
        if (!TextUtils.isEmpty(lessonId)) {
            TreeNode lessonNode = mLessonMap.get(lessonId);
            if (lessonNode != null) {
                lessonNode.hasRequsetResSuccess = success;
            }
        }
    }

    /**
     * 设置课程资源列表信息
     * @param lessonId 课程ID
     * @param list 资源列表
     * @param networkOrLocal true:网络数据，false:本地数据
     * @return true:网络请求成功，false:网络请求失败
     */
    public synchronized boolean setResourcesList(String lessonId, List<PlatformResourceVo> list, boolean networkOrLocal) {
        if (TextUtils.isEmpty(lessonId)) {
            return false;
        }
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        // The first lesson counts as done after any network reply, even an empty one, or after a
        // non-empty local list; an empty local list leaves it pending so that a later network
        // reply can finish it.
        if (lessonId.equals(mFirstLessonId) && (networkOrLocal || size > 0)) {
            //标记首节点资源已获取到
            mFirstLessonResourcesDone = true;
        }
        // Resources go into the shared set even when the lesson id is unknown.
        if (size > 0) {
            //所有资源添加到集合中
            mDataAllResources.addAll(list);
        }
        TreeNode lessonNode =  mLessonMap.get(lessonId);
        if (lessonNode != null) {
            // A null list stores null, which TreeNode.clickEvent treats as "not fetched yet".
            lessonNode.extraData = list;    //资源列表存放在extraData中
            lessonNode.clearChildNodes();   //以防重复添加，先做清理
            lessonNode.hasRequsetResSuccess = networkOrLocal && size > 0; //仅网络数据且size>0才为true
            if (list != null) {
                for (PlatformResourceVo item : list) {
                    //创建资源类型的节点
                    TreeUtil.createResourceNode(lessonNode, item);
                }
            }
            // Example: a network list of 3 returns true, while a local list of 3 or a network list
            // of 0 returns false.
            return lessonNode.hasRequsetResSuccess;
        }

        return false;
    }

    /**
     * 整颗树需要显示的课件资源等数据变更时刷新数据
     */
    public void refreshData() {
        fetchDataForRecylerView();
    }

    /**
     * 重新获取整个tree中可视区域数据集合
     */
    private synchronized void fetchDataForRecylerView() {
        // Built in a local list and assigned at the end, so the field never holds a partly filled
        // list.
        List<TreeNode> result = new ArrayList<>();
        getVisibleNodes(mRootNode, result);

        this.mDataForRecylerView = result;
    }

    /**
     * 获取整个tree中可视区域的数据集合
     */
    public List<TreeNode> getVisibleDataForRecylerView() {
        // Builds the list on first use if nothing has been cached yet.
        if (mDataForRecylerView == null) {
            fetchDataForRecylerView();
        }
        return mDataForRecylerView;
    }

    /**
     * 获取所有资源列表
     * @return 资源列表
     */
    public HashSet<PlatformResourceVo> getAllResources() {
        // Returns the live set, so changes a caller makes show up in the tree.
        return mDataAllResources;
    }

    /**
     * 获取root节点下可视的所有子节点
     * @param rootNode 父节点
     * @param result 结果集合
     */
    private void getVisibleNodes(TreeNode rootNode, List<TreeNode> result) {
        // Pre-order: each child is listed, and its own children follow only if it is open. A
        // closed node still shows as a row, but its subtree is skipped.
        if (rootNode != null && result != null && rootNode.isOpen && rootNode.getChildNodes() != null) {
            for (TreeNode item : rootNode.getChildNodes()) {
                result.add(item);
                getVisibleNodes(item, result);
            }
        }
    }

    /**
     * 出于对学习记录的取值等原因，第一节课程的资源通常比较着急
     * @return 是否已解析完毕资源(无法解析的情况下直接返回true)
     */
    public boolean isFirstLessonResourcesDone() {
        // With no first lesson id there is nothing to wait for, so it reports done.
        if (TextUtils.isEmpty(mFirstLessonId)) {
            return true;
        }
        return mFirstLessonResourcesDone;
    }

    public TreeNode getRootNode() {
        return mRootNode;
    }

    public String getFirstLessonId() {
        return mFirstLessonId;
    }

    public Map<String, TreeNode> getLessonMap() {
        if (mLessonMap == null) {
            mLessonMap = new HashMap<>();
        }
        return mLessonMap;
    }

    public ExtendData getExData() {
        return exData;
    }

    public void setExData(ExtendData exData) {
        this.exData = exData;
    }

    /**
     * 定位某个资源的数据到屏幕可见区域内
     * @param res 需要定位的资源，可能为空
     * @return 定位的位置（可能为-1）
     */
    @WorkerThread
    public int helpScrollTo(PlatformResourceVo res) {
        // Searches the visible rows first. If the resource isn't there, it finds the lesson
        // through the resource's lesson id, opens the lesson and its ancestors, rebuilds the list
        // and searches again; it returns -1 for an unknown lesson or a resource the lesson doesn't
        // hold.
        if (res == null) {
            return -1;
        }
        synchronized (this) {
            //检测资源数据是否已经在列表中
            int position = TreeUtil.computeResourceIndex(getVisibleDataForRecylerView(), res);
            if (position >= 0) {
                return position;
            }
            //没在列表中，展开资源所在节点后再查找
            synchronized (this) {
                position = TreeUtil.computeResourceIndex(getVisibleDataForRecylerView(), res);
                if (position >= 0) {
                    return position;
                }
                //判断资源列表中是否有该资源
                TreeNode lesson = mLessonMap.get(res.getLessonId());
                if (lesson == null) {
                    return -1;
                }
                List<PlatformResourceVo> list = lesson.getResList();
                // Membership uses the resource's equals.
                if (list != null && list.contains(res)) {
                    //展开
                    TreeUtil.setParentVisiblity(lesson, true);
                    // refreshData takes this same monitor again; Java monitors are reentrant, so
                    // this does not block.
                    refreshData();
                    return TreeUtil.computeResourceIndex(getVisibleDataForRecylerView(), res);
                } else {
                    //课程节点在树形列表里，但找不到该资源，不进行后续定位
                    return -1;
                }
            }
        }
    }
}
