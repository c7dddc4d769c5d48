/*
 * Keeps a three-state selection (check, uncheck, soncheck) for each node of a tree whose shape is
 * read only through NodeCheckStateDataIter callbacks. setChecked stores the node's own state,
 * walks upward recomputing each ancestor from its direct sons, then spreads the same state
 * breadth-first to descendants. Ids missing from the map read as uncheck through getState.
 * getCheckedIds reduces the checked set to its topmost checked nodes, so a fully checked subtree
 * is reported by its root alone.
 */
package com.nd.android.mycontact.bean;

import com.nd.android.mycontact.inter.NodeCheckStateDataIter;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * 维护树的选中状态
 */
public class CheckStateTree<T> {

    /**
     * Supplies parents, sons and ids; every structural lookup in this class goes through it.
     */
    private NodeCheckStateDataIter<T> dataIter;
    /**
     * 状态映射表
     */
    private Map<Long, CheckState> states = new HashMap<Long, CheckState>();

    public CheckStateTree(NodeCheckStateDataIter<T> dataIter) {
        this.dataIter = dataIter;
    }

    /**
     * 设置选中状态
     */
    public void setChecked(long id, boolean isCheck){
        // The node's own entry must be written before updateParents, because the parent's new
        // state is computed from its sons' stored states, this one included.
        this.states.put(id, isCheck ? CheckState.check : CheckState.uncheck);
        updateParents(id, isCheck);
        updateSons(id, isCheck);
    }

    /**
     * 初始化节点状态，如果已有状态则不覆盖
     */
    public void initState(CheckState state, long id){
        // Only absent ids are set; any incoming state other than check, soncheck included, is
        // stored as uncheck.
        if (states.get(id) == null) {
            if (state == CheckState.check) {
                states.put(id, CheckState.check);
            } else {
                states.put(id, CheckState.uncheck);
            }
        }
    }

    /**
     * 更新节点状态，已经保留选中状态
     */
    public void updateState(CheckState state, long id){
        CheckState preState = states.get(id);
        // A stored check is never downgraded here: stored check plus incoming uncheck stays check,
        // while stored uncheck or soncheck plus incoming check becomes check, and incoming
        // soncheck becomes uncheck.
        if (preState == null || preState != CheckState.check) {
            if (state == CheckState.check) {
                states.put(id, CheckState.check);
            } else {
                states.put(id, CheckState.uncheck);
            }
        }
    }

    /**
     * 更新父节点状态
     */
    private void updateParents(long id, boolean isCheck) {
        T fatherNode = dataIter.getParent(id);
        if (fatherNode == null) {
            return;
        }
        // null means the parent reports no sons, which ends the update.
        CheckState state = computeSonsState(fatherNode);
        if (state == null) {
            return;
        }
        // Stops at the first ancestor whose stored state already equals the recomputed one, since
        // nothing above it can change, and also at the root or at a node with no sons. Example:
        // checking the last unchecked son of P turns P from soncheck to check, then P's parent is
        // recomputed from its own sons.
        while (fatherNode != null && state != null && getState(dataIter.getId(fatherNode)) != state) {
            states.put(dataIter.getId(fatherNode), state);
            fatherNode = dataIter.getParent(fatherNode);
            state = computeSonsState(fatherNode);
        }
    }


    /**
     * 计算儿子节点的状态，儿子节点的状态可能部分选中，或者全选
     */
    private CheckState computeSonsState(T fatherNode) {
        if (fatherNode == null) {
            return null;
        }
        List<T> sons = dataIter.getSons(fatherNode);
        if (sons == null || sons.size() == 0) {
            Logger.e("checkFatherState", dataIter.getId(fatherNode) + " is no sons");
            return null;
        }
        // Uses the first son's state as the reference; any differing son yields soncheck,
        // otherwise the shared state. Example: check, check gives check; check, uncheck gives
        // soncheck; a soncheck son among checked ones gives soncheck.
        CheckState state = getState(dataIter.getId(sons.get(0)));
        for (T son : sons) {
            if (state != getState(dataIter.getId(son))) {
                return CheckState.soncheck;
            }
        }
        return state;
    }



    /**
     * 更新儿子的选中状态
     */
    private void updateSons(long id, boolean isCheck) {
        CheckState state = isCheck ? CheckState.check : CheckState.uncheck;
        Queue<Long> sonQueue = new LinkedList<Long>();
        sonQueue.offer(id);
        while (sonQueue.size() > 0) {
            // Breadth-first over descendants, fetching each level by parent id.
            long pid = sonQueue.poll();
            List<T> nodeSons = dataIter.getSonsByPid(pid);
            if (nodeSons == null || nodeSons.isEmpty()) {
                continue;
            }
            for(T son : nodeSons) {
                long sonId = dataIter.getId(son);
                // Only sons whose state actually changes are written and queued, so a son already
                // in the target state is not descended into and its subtree stays as stored.
                if (getState(sonId) != state) {
                    states.put(sonId, state);
                    sonQueue.offer(sonId);
                }
            }
        }
    }

    /**
     * 获取选中的ID集合
     */
    public ArrayList<Long> getCheckedIds() {
        // Ids already climbed through; it keeps any chain from being reported twice.
        Set<Long> traveledSet = new HashSet<Long>();
        ArrayList<Long> ids = new ArrayList<Long>();
        // Output order follows HashMap iteration, so it is not defined.
        for (Map.Entry<Long, CheckState> i : states.entrySet()) {
            if (i.getValue() == CheckState.check) {// 找到选中的节点
                long id = i.getKey();
                if (traveledSet.contains(id)) { // 访问过的节点直接跳过
                    continue;
                }
                // Climbs from a checked node while its parent is also checked and adds the highest
                // such node. Example: A checked with checked sons B and C; from B the climb
                // reaches A, whose parent is null, so A is added; from C it reaches the visited A
                // and adds nothing; result [A].
                while (true) {
                    if (traveledSet.contains(id)) { // 访问过的节点直接跳过
                        break;
                    }
                    traveledSet.add(id);
                    T parent = dataIter.getParent(id);
                    if (parent == null) {
                        ids.add(id);
                        break;
                    }
                    if (getState(dataIter.getId(parent)) != CheckState.check) {
                        ids.add(id);
                        break;
                    }
                    id = dataIter.getId(parent);
                }
            }
        }
        return ids;
    }

    /**
     * Absent ids default to uncheck, so callers never receive null.
     */
    public CheckState getState(long id) {
        CheckState state = states.get(id);
        if (state == null) {
            return CheckState.uncheck;
        }
        return state;
    }

    /**
     * 复制状态到指定的表里
     */
    public void copyStatesTo(Map<Long, CheckState> dest){
        // Overwrites matching keys in dest and leaves its other keys untouched.
        dest.putAll(states);
    }
}
