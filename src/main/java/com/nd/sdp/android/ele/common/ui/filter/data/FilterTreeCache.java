/*
 * Process-wide registry keyed by button id. One map holds each button's filter condition list and
 * the other holds its tree nodes by node id, so code that has only the two ids, as FilterUtil
 * passes them in intents and broadcasts, can find the data again. Both counters skip NULL_ID when
 * issuing ids. removeBtn drops both entries for a button, and putNode refuses a second node under
 * an id pair already taken.
 */
package com.nd.sdp.android.ele.common.ui.filter.data;

import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AbsFilterView、ConditionTreeNode的缓存池
 */
public class FilterTreeCache {

    public static final int NULL_ID = -1;

    private static FilterTreeCache instance;

    private SparseArray<List<AbsFilterCondition>> mBtnId2ConditionMap = new SparseArray<>();
    private SparseArray<SparseArray<ConditionTreeNode>> mBtnId2NodesMap = new SparseArray<>();

    private FilterTreeCache() {}

    public static FilterTreeCache getInstance() {
        if (instance == null) {
            synchronized (FilterTreeCache.class) {
                if (instance == null) {
                    instance = new FilterTreeCache();
                }
            }
        }
        return instance;
    }


    public void putCondtion(int btnId, List<AbsFilterCondition> conditions) {
        if (NULL_ID != btnId && conditions != null) {
            mBtnId2ConditionMap.put(btnId, conditions);
        }
    }

    public List<AbsFilterCondition> getCondtion(int btnId) {
        return NULL_ID != btnId ? mBtnId2ConditionMap.get(btnId) : null;
    }

    public ConditionTreeNode getNode(int btnId, int nodeId) {
        // Null when either id is NULL_ID or the button has no node map.
        return NULL_ID != btnId && NULL_ID != nodeId && mBtnId2NodesMap.get(btnId) != null ? mBtnId2NodesMap.get(btnId).get(nodeId) : null;
    }

    public void removeCondition(int btnId) {
        if (NULL_ID != btnId && mBtnId2ConditionMap.get(btnId) != null) {
            // The list is cleared before removal, so anything still holding that same list sees it
            // empty too.
            mBtnId2ConditionMap.get(btnId).clear();
            mBtnId2ConditionMap.remove(btnId);
        }
    }

    public void putNode(ConditionTreeNode node) {

        // A node whose button id is still NULL_ID is silently ignored, so setBtnId must be called
        // before putNode.
        if (node != null && NULL_ID != node.getBtnId() && NULL_ID != node.getNodeId()) {
            if (mBtnId2NodesMap.get(node.getBtnId()) == null) {
                mBtnId2NodesMap.put(node.getBtnId(), new SparseArray<ConditionTreeNode>());
            }

            // Throws if the node id is already taken under this button, even by the same object
            // put a second time.
            if (mBtnId2NodesMap.get(node.getBtnId()).get(node.getNodeId()) != null) {
                throw new  RuntimeException("Duplicate ConditionTreeNode : 请不要使用同一个 ConditionTreeNode 对象拼装到不同数据中");
            }

            mBtnId2NodesMap.get(node.getBtnId()).put(node.getNodeId(), node);
        }
    }

    public void removeNodes(int btnId) {

        if (NULL_ID != btnId && mBtnId2NodesMap.get(btnId) != null) {
            mBtnId2NodesMap.get(btnId).clear();
            mBtnId2NodesMap.remove(btnId);
        }

    }

    public void removeBtn(int btnId) {
        removeCondition(btnId);
        removeNodes(btnId);
    }

    private static AtomicInteger btnInteger = new AtomicInteger(0);
    private static AtomicInteger nodeInteger = new AtomicInteger(0);

    public static int generateBtnId() {

        int value = btnInteger.addAndGet(1);
        // The counter yields 1, 2, 3 and so on. It can reach -1 only after wrapping past
        // Integer.MAX_VALUE, and that value is then skipped.
        if (value == NULL_ID) {
            value = btnInteger.addAndGet(1);
        }

        return value;
    }

    public static int generateNodeId() {

        int value = nodeInteger.addAndGet(1);
        if (value == NULL_ID) {
            value = nodeInteger.addAndGet(1);
        }

        return value;
    }

}
