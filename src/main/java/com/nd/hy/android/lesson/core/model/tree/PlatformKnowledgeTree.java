/*
 * Turns a flat list of knowledge items, each of which names its parent by id, into a forest of
 * TreeNode objects, and keeps a flat list of the visible rows for a list view. Construction sorts
 * the items by order number and links each item to a parent already seen. The remaining items are
 * then placed either under a parent that came later or in the ordered head list, with depths fixed
 * along the way; only the first head's subtree starts open. Resource lists are attached later for
 * each knowledge id through setResourcesList, and refreshData must be called after any change to
 * rebuild the rows that helpScrollTo searches.
 */
package com.nd.hy.android.lesson.core.model.tree;

import android.support.annotation.WorkerThread;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.hy.android.lesson.core.model.PlatformKnowledgeVo;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.utils.TreeUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 知识树
 *
 */
public class PlatformKnowledgeTree implements Serializable {
    /**
     * Visible rows in pre-order; unlike the chapter tree, the heads themselves are rows.
     */
    private List<TreeNode> mDataForRecylerView;
    /**
     * Top-level nodes at depth 1, in ascending order number.
     */
    private List<TreeNode> mHeadNodeList;
    /**
     * Every valid item by knowledge id; when two items share an id, the later one replaces the map
     * entry.
     */
    private Map<String, TreeNode> mKnowledgeMap;
    /**
     * Entries are only added, never removed.
     */
    private Set<PlatformResourceVo> mDataAllResources = new HashSet<>();  //所有节点的资源

    /**
     * 构造函数
     * @param data 平台获取到的数据，是扁平节点的list
     */
    public PlatformKnowledgeTree(List<PlatformKnowledgeVo> data) {
        setKnowledgeData(data);
        setNodeVisibiltyForFistTime(mHeadNodeList); //第一次加载时，默认展开头节点
        refreshData();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将接口返回来的数据填充到树的可视列表
     * @param knowledgeList 平台返回的扁平节点list
     */
    private void setKnowledgeData(List<PlatformKnowledgeVo> knowledgeList) {
        // Each container is reused and emptied first, so the build always starts from an empty
        // state.
        if (mKnowledgeMap == null) {
            mKnowledgeMap = new ArrayMap<>();
        } else {
            mKnowledgeMap.clear();
        }
        if (mDataForRecylerView == null) {
            mDataForRecylerView = new ArrayList<>();
        } else {
            mDataForRecylerView.clear();
        }
        if (mHeadNodeList == null) {
            mHeadNodeList = new ArrayList<>();
        } else {
            mHeadNodeList.clear();
        }

        // Null or empty input leaves an empty tree: getFirstTreeNode returns null and
        // isFirstNodeResourcesDone returns true.
        if (knowledgeList == null || knowledgeList.size() == 0) {
            //无有效数据的情况，直接返回
            return;
        }
        //按orderNumber排序
        Collections.sort(knowledgeList, new Comparator<PlatformKnowledgeVo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int compare(PlatformKnowledgeVo lhs, PlatformKnowledgeVo rhs) {
                int left = lhs != null ? lhs.getOrderNumber() : 0;
                int right = rhs != null ? rhs.getOrderNumber() : 0;
                return left - right;
            }
        });

        List<PlatformKnowledgeVo> headList = new ArrayList<>();
        //优先筛选所有父(头)节点
        for (PlatformKnowledgeVo item : knowledgeList) {
            if (item == null || TextUtils.isEmpty(item.getKnowledgeId())) {
                //无效数据跳过
                continue;
            }
            //所有节点放入map
            TreeNode currentNode = new TreeNode();
            currentNode.data = item;    //数据填入节点
            mKnowledgeMap.put(item.getKnowledgeId(), currentNode);
            boolean addToParentDone = false;
            if (!TextUtils.isEmpty(item.getParentKnowledgeId())) {
                //说明有父节点，查找该父节点对象
                TreeNode parentNode = mKnowledgeMap.get(item.getParentKnowledgeId());
                if (parentNode != null) {
                    parentNode.addChildNode(currentNode);
                    addToParentDone = true;
                }
            }

            if (!addToParentDone) {
                //未挂到父节点时，放入头节点临时列表中(headList为orderNumber从小到大的排列，之后反转添加进头节点集合中)
                headList.add(item);
            }
        }

        //将headList中的对象反转添加到头节点集合中(order数值越小放前面)
        for (int i = headList.size() - 1; i >= 0; --i) {
            PlatformKnowledgeVo currentKnowledge = headList.get(i);
            TreeNode currentNode = mKnowledgeMap.get(currentKnowledge.getKnowledgeId());
            boolean addToParentDone = false;
            if (!TextUtils.isEmpty(currentKnowledge.getParentKnowledgeId())) {
                TreeNode parentNode = mKnowledgeMap.get(currentKnowledge.getParentKnowledgeId());
                if (parentNode != null) {
                    //头节点有依赖其他节点，深度计算应该从父节点得到
                    setTreeDepth(currentNode, parentNode.depth + 1);
                    parentNode.addChildNode(0, currentNode);
                    addToParentDone = true;
                }
            }
            // An item whose parent id matches no item stays a head at depth 1.
            if (!addToParentDone) {
                //确认currentNode深度是1
                setTreeDepth(currentNode, 1);
                mHeadNodeList.add(0, currentNode);
            }
        }
        //释放临时列表
        headList.clear();
    }

    /**
     * 第一次构建树时，默认展开头节点
     * @param list 所有头节点
     */
    private void setNodeVisibiltyForFistTime(List<TreeNode> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Opens only the first head's whole subtree; the other heads show as closed rows.
        setTreeVisiblity(list.get(0), true);
    }

    /**
     * 递归设置整颗树的显示状态
     * @param node 传入父节点
     * @param visibility 树的显隐
     */
    private void setTreeVisiblity(TreeNode node, boolean visibility) {
        if (node == null) {
            return;
        }
        node.isOpen = visibility;
        if (node.getChildNodes() != null) {
            for (TreeNode item : node.getChildNodes()) {
                setTreeVisiblity(item, visibility);
            }
        }
    }

    /**
     * 递归设置某个节点下的子节点深度
     * @param node 节点
     * @param depth 深度
     */
    private void setTreeDepth(TreeNode node, int depth) {
        // Each child is one level deeper than its parent, whatever depth it had before.
        if (node == null) {
            return;
        }
        node.depth = depth;
        if (node.getChildNodes() != null) {
            for (TreeNode item : node.getChildNodes()) {
                setTreeDepth(item, depth + 1);
            }
        }
    }

    /**
     * 定位某个资源的数据到屏幕可见区域内
     * @param res 需要定位的资源，可能为空
     * @return 定位的位置（可能为-1）
     */
    @WorkerThread
    public int helpScrollTo(PlatformResourceVo res) {
        // Same steps as the chapter tree's helpScrollTo, but the node is looked up in the
        // knowledge map using the resource's lesson id value; a miss returns -1.
        if (res == null) {
            return -1;
        }
        synchronized (this) {
            //检测资源数据是否已经在列表中
            int position = TreeUtil.computeResourceIndex(getDataForRecylerView(), res);
            if (position >= 0) {
                return position;
            }
            //没在列表中，展开资源所在节点后再查找
            synchronized (this) {
                position = TreeUtil.computeResourceIndex(getDataForRecylerView(), res);
                if (position >= 0) {
                    return position;
                }
                //判断资源列表中是否有该资源
                TreeNode lesson = mKnowledgeMap.get(res.getLessonId());
                if (lesson == null) {
                    return -1;
                }
                List<PlatformResourceVo> list = lesson.getResList();
                if (list != null && list.contains(res)) {
                    //展开
                    TreeUtil.setParentVisiblity(lesson, true);
                    // refreshData runs inside this monitor; it takes no lock of its own here.
                    refreshData();
                    return TreeUtil.computeResourceIndex(getDataForRecylerView(), res);
                } else {
                    //节点在树形列表里，但找不到该资源，不进行后续定位
                    return -1;
                }
            }
        }
    }

    /**
     * 获取tree的头节点
     * @return 头节点
     */
    public TreeNode getFirstTreeNode() {
        // The first head has the lowest order number.
        if (mHeadNodeList != null && !mHeadNodeList.isEmpty()) {
            return mHeadNodeList.get(0);
        }
        return null;
    }

    /**
     * 设置知识节点资源列表请求结果
     * @param knowledgeId 知识节点ID
     * @param success 是否请求成功
     */
    public void setKnowledgeReqResSuccess(String knowledgeId, boolean success) {
        // Empty or unknown ids are ignored without error.
        if (!TextUtils.isEmpty(knowledgeId)) {
            TreeNode knowledgeNode = mKnowledgeMap.get(knowledgeId);
            if (knowledgeNode != null) {
                knowledgeNode.hasRequsetResSuccess = success;
            }
        }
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
    private void fetchDataForRecylerView() {
        List<TreeNode> result = new ArrayList<>();
        // Starts from the heads, so each head is a row of its own.
        getVisibleNodes(mHeadNodeList, result);
        mDataForRecylerView = result;
    }

    /**
     * 获取可视范围内的所有树节点（按order从小到大）
     * @param heads 头节点集合
     * @param result 结果集合
     */
    private void getVisibleNodes(List<TreeNode> heads, List<TreeNode> result) {
        // Pre-order: each node is listed, and its children follow only if it is open; null entries
        // are skipped.
        if (heads == null || heads.size() == 0 || result == null) {
            return;
        }
        for (TreeNode item : heads) {
            if (item != null) {
                //加入结果集合
                result.add(item);
                if (item.isOpen && item.getChildNodes() != null) {
                    getVisibleNodes(item.getChildNodes(), result);
                }
            }
        }
    }

    /**
     * 获取整个tree中可视区域的数据集合
     */
    public List<TreeNode> getDataForRecylerView() {
        // Returns the cached list itself, which refreshData replaces rather than edits.
        return mDataForRecylerView;
    }

    public Map<String, TreeNode> getKnowledgeMap() {
        if (mKnowledgeMap == null) {
            mKnowledgeMap = new ArrayMap<>();
        }
        return mKnowledgeMap;
    }

    /**
     * Unlike the chapter tree, only resource children are removed, so sub-knowledge children stay,
     * and the new resources are put ahead of them. Returns true only for a non-empty network list:
     * a network list of 2 gives true, while an empty network list or any local list gives false.
     */
    public synchronized boolean setResourcesList(String knowledgeId, List<PlatformResourceVo> list, boolean fromNetwork) {
        if (TextUtils.isEmpty(knowledgeId)) {
            return false;
        }
        int size = 0;
        if (list != null) {
            size = list.size();
        }

        // Resources go into the shared set even when the knowledge id is unknown.
        if (size > 0) {
            //所有资源添加到集合中
            mDataAllResources.addAll(list);
        }

        TreeNode knowledgeNode = mKnowledgeMap.get(knowledgeId);
        if (knowledgeNode != null) {
            //保存资源列表数据
            knowledgeNode.extraData = list;
            //请求成功标志
            knowledgeNode.hasRequsetResSuccess = fromNetwork && size > 0;
            if (knowledgeNode.getChildNodes() != null) {
                // The iterator's remove is used so that removing entries does not break the loop
                // over children.
                Iterator<TreeNode> iterator = knowledgeNode.getChildNodes().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().data instanceof PlatformResourceVo) {
                        iterator.remove();
                    }
                }
            }
            if (list != null) {
                // Walking backwards while inserting at index 0 keeps the list order ahead of
                // existing children. Earlier resource children are removed first, so a repeated
                // call replaces the resources.
                for (int i = list.size() - 1; i >= 0; --i) {
                    PlatformResourceVo resourceVo = list.get(i);
                    TreeNode currentNode = new TreeNode();
                    currentNode.data = resourceVo;
                    currentNode.parent = knowledgeNode;
                    currentNode.depth = knowledgeNode.depth + 1;
                    knowledgeNode.addChildNode(0, currentNode);
                }
            }
            return knowledgeNode.hasRequsetResSuccess;
        }
        return false;
    }

    /**
     * 出于对数据的取值等原因，第一个知识节点的资源通常比较着急
     * @return 是否已解析完毕资源(无法解析的情况下直接返回true)
     */
    public boolean isFirstNodeResourcesDone() {
        // Reads the first head's success flag, so a later empty or local list turns it back to
        // false; with no heads there is nothing to wait for and it returns true.
        if (mHeadNodeList != null && !mHeadNodeList.isEmpty()) {
            TreeNode firstTreeNode = mHeadNodeList.get(0);
            if (firstTreeNode != null) {
                return firstTreeNode.hasRequsetResSuccess;
            }
        }
        return true;
    }
}
