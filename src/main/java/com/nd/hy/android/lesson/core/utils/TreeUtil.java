/*
 * Helpers for the lesson chapter and knowledge trees shown in a RecyclerView: finding a resource's
 * position, attaching resource nodes, setting isOpen across subtrees or ancestors, scrolling to
 * the playing resource, and comparing resource lists. The visibility helpers only flip
 * TreeNode.isOpen; the adapter's flattened rows must be rebuilt from the tree afterwards, as
 * helpScrollToResNode does before notifyDataSetChanged. helpScrollToResNode searches the tree on
 * an io thread and then, on the main thread, refreshes the adapter and calls scrollToCenterRange.
 * If the target was not fully visible, it retries with a smooth scroll 50 ms later.
 */
package com.nd.hy.android.lesson.core.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.model.tree.PlatformKnowledgeTree;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.hy.android.lesson.core.views.chapter.IMenuAdapter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TreeUtil {

    /**
     * Returns the first index whose node's resource equals the given one under
     * PlatformResourceVo.equals. Null entries are skipped, and a null resource, a null list or no
     * match gives -1.
     */
    public static int computeResourceIndex(List<TreeNode> fixIds, PlatformResourceVo resource) {
        if (resource != null) {
            for (int i = 0; fixIds != null && i < fixIds.size(); i++) {
                TreeNode node = fixIds.get(i);
                if (node == null) {
                    continue;
                }
                if (resource.equals(node.getResInfo())) {
                    return i;
                }
            }

            return -1;
        }
        return -1;
    }


    public static void createResourceNode(TreeNode parent, PlatformResourceVo resData) {
        if (resData == null || parent == null) {
            return;
        }
        TreeNode node = new TreeNode();
        node.data = resData;
        node.parent = parent;
        // The new node records its parent and a depth one below it before it is appended to the
        // parent's children.
        node.depth = parent.depth + 1;
        parent.addChildNode(node);
    }

    /**
     * 显示树的第一次显示规则，按照树节点的默认状态规则来显示节点
     */
    public static void setTreeVisibiltyForFistTime(TreeNode rootNode) {
        if (rootNode == null || rootNode.getChildNodeCount() == 0) {
            return;
        }
        final List<TreeNode> fitstFrontLevelChilds = rootNode.getChildNodes();
        //将第一个子节点及其逐级的第一个后代标记为展开，其它子节点直接标记为展开，但它们的子孙，默认收起。
        setFitstNodeOpen(fitstFrontLevelChilds.get(0));
        // setFitstNodeOpen opens only the first child's chain of first descendants. That child's
        // other descendants keep whatever isOpen they already had.
        for(int i=1; i<fitstFrontLevelChilds.size(); i++) {
            TreeNode node = fitstFrontLevelChilds.get(i);
            node.isOpen = true;
            if (node.getChildNodeCount() > 0) {
                for(TreeNode child: node.getChildNodes()) {
                    setTreeVisiblity(child, false);
                }
            }
        }
    }

    /**
     * 将自己及逐级的第一个子节点都标记为展开
     */
    public static void setFitstNodeOpen(TreeNode node) {
        // The node must be non-null. The recursion follows child 0 at each level until it reaches
        // a leaf.
        node.isOpen = true;
        if (node.getChildNodes() != null && node.getChildNodeCount() > 0) {
            setFitstNodeOpen(node.getChildNodes().get(0));
        }
    }

    /**
     * 将树中某一节点及其所有后代节点都显示或者隐藏
     */
    public static void setTreeVisiblity(TreeNode rootNode, boolean isOpen) {
        if (rootNode != null) {
            rootNode.isOpen = isOpen;
            if (rootNode.getChildNodes() != null) {
                for (TreeNode node : rootNode.getChildNodes()) {
                    setTreeVisiblity(node, isOpen);
                }
            }
        }
    }

    /**
     * 将某一节点及其祖先（最多20层）都显示或者隐藏
     */
    public static void setParentVisiblity(TreeNode node, boolean isOpen) {
        TreeNode current = node;
        // The counter caps the walk at 20 nodes, counting the start node. For a node at depth 25,
        // only it and its 19 nearest ancestors change. The walk also stops at a node whose parent
        // is null.
        int depth = 20;
        while (current != null && depth > 0) {
            current.isOpen = isOpen;
            current = current.parent;
            depth--;
        }
    }

    //状态切换时，如果要将当前播放的资源恢复在树的中间位置，则调用此方法
    public static void helpScrollToResNode(final RecyclerView recyclerView,
                                           final IMenuAdapter adapter, final PlatformResourceVo resourceInfo) {
        if(recyclerView == null || resourceInfo == null || adapter == null) {
            return ;
        }
        // The playing resource is set first so the adapter can mark it when the list is redrawn.
        adapter.setCurrentPlayRes(resourceInfo);
        // The tree is searched off the main thread and the scroll runs on the main thread.
        // setRealData runs on the main thread, right before notifyDataSetChanged.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                Object mData = adapter.getChapterTree();
                int index = -1;
                if(mData instanceof PlatformChapterTree){
                    PlatformChapterTree chapterTree = (PlatformChapterTree)mData;
                    // index stays -1 when the tree is neither type, and scrollToCenterRange
                    // rejects -1.
                    index = chapterTree.helpScrollTo(resourceInfo);
                }else if(mData instanceof PlatformKnowledgeTree){
                    PlatformKnowledgeTree chapterTree = (PlatformKnowledgeTree)mData;
                    index = chapterTree.helpScrollTo(resourceInfo);
                }

                subscriber.onNext(index);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are swallowed, so a failed search leaves the list as it was.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final Integer result) {
                        // The tree is read again on the main thread and flattened into adapter
                        // rows before scrolling, so positions match the index found off-thread. A
                        // chapter tree supplies only its visible rows, while a knowledge tree
                        // supplies all of its rows.
                        Object mData = adapter.getChapterTree();
                        if(mData instanceof PlatformChapterTree){
                            adapter.setRealData(((PlatformChapterTree)mData).getVisibleDataForRecylerView());
                        }else if(mData instanceof PlatformKnowledgeTree){
                            adapter.setRealData(((PlatformKnowledgeTree)mData).getDataForRecylerView());
                        }
                        adapter.notifyDataSetChanged();
                        // false means the target lay outside the fully visible rows, so a smooth
                        // scroll is posted 50 ms later, after the first layout pass has run.
                        boolean suc = scrollToCenterRange(recyclerView, adapter, result, false);
                        if(suc == false){
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollToCenterRange(recyclerView, adapter, result, true);
                                }
                            }, 50L);

                        }
                    }
                });
    }

    //将目标位置滚动到可见区域中间；若目标原本不在完全可见的范围内则返回false
    private static boolean scrollToCenterRange(RecyclerView recyclerView, final IMenuAdapter adapter, int result, boolean isSmooth){
        boolean suc = true;
        if(recyclerView != null && result >= 0 && result < adapter.getItemCount()
            && adapter.getChapterTree() != null) {
            if(isSmooth == false){
                recyclerView.scrollToPosition(result);
            }else {
                recyclerView.smoothScrollToPosition(result);
            }

            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // scrollToPosition only applies at the next layout pass, so these positions
                // describe the list as it stood before this call. Each is -1 when no item is fully
                // visible.
                int firstItemPos = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastItemPos = mLayoutManager.findLastCompletelyVisibleItemPosition();
                //幅度为可见项数目的一半
                int centerPos = (firstItemPos + lastItemPos)/2;
                int delata = (lastItemPos - firstItemPos)/2;
                // Worked case: first 10, last 20 and result 25 give suc false, centre 15 and delta
                // 5. Since 25 is not below 15, the list scrolls to min(count-1, 30), which leaves
                // 25 near the middle.
                if(firstItemPos < result && lastItemPos < result){
                    suc = false;
                }else if(firstItemPos > result && lastItemPos > result){
                    suc = false;
                }
                int resultPositon = result;
                // Overshooting by half the visible count in the target's direction leaves the
                // target near the middle, and the clamps keep the position between 0 and count-1.
                if(resultPositon < centerPos){
                    resultPositon = Math.max(0, result - delata);
                }else {
                    resultPositon = Math.min(adapter.getItemCount() - 1, result + delata);
                }
                if(isSmooth == false){
                    recyclerView.scrollToPosition(resultPositon);
                }else {
                    recyclerView.smoothScrollToPosition(resultPositon);
                }
            }
        }
        return suc;
    }


    /**
     * The lists match only when they are the same size and every pair at the same index passes
     * isSameResource. Two empty lists count as the same, but a null list never does.
     */
    public static boolean isSameResourceList(List<PlatformResourceVo> oldList, List<PlatformResourceVo> newList){
        boolean isSame = false;
        if(oldList == null || newList == null){
            return isSame;
        }

        if(oldList.size() == newList.size()){
            isSame = true;
            for(int i=0; i<oldList.size(); i++){
                PlatformResourceVo oldData = oldList.get(i);
                PlatformResourceVo newData = newList.get(i);
                if(!isSameResource(oldData, newData)){
                    isSame = false;
                    break;
                }
            }
        }
        return isSame;
    }

    //里面的任何一项若有为空的可能，则只能返回 false
    public static boolean isSameResource(PlatformResourceVo oldData, PlatformResourceVo newData){
        // Only resourceId, lessonId, status and name are compared, so type, duration and all other
        // fields may differ.
        if(oldData != null && newData != null && oldData.getResourceId() != null && newData.getResourceId() != null && oldData.getLessonId() != null && newData.getLessonId() != null && oldData.getName() != null && newData.getName() != null) {
            if(oldData.getResourceId().equals(newData.getResourceId())
                    && oldData.getLessonId().equals(newData.getLessonId())
                    && oldData.getStatus() == newData.getStatus()
                    && oldData.getName().equals(newData.getName())){
                return true;
            }
        }
        return false;
    }
}
