/*
 * Finds the resource that follows or precedes a given resource in the course catalog tree obtained
 * through MethodBridge. Each public entry clears the shared static flag find and then walks the
 * tree depth first. The walk locates the lesson whose id equals the resource's lesson id and tries
 * the neighbour inside that lesson's list. Once the flag is set, every node visited afterwards is
 * searched for its first (or last) resource. Lessons whose resources are not loaded yet are
 * fetched synchronously through StudyDataManager during the walk, so these calls block the calling
 * thread.
 */
package com.nd.hy.android.lesson.plugins.helper;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformLessonVo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.model.tree.TreeNode;
import com.nd.hy.android.lesson.core.service.StudyDataManager;
import com.nd.hy.android.lesson.core.utils.TreeUtil;
import com.nd.hy.android.lesson.utils.ToastUtil;

import java.util.List;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 获取上下一资源
 */
public class NextResourceHelper {

    /**
     * Set once the current resource's lesson has been found during a walk; it persists across the
     * recursive calls, so both entry points clear it before starting.
     */
    private static boolean find = false;

    /**
     * Returns null when either argument is null, or when no resource follows the given one in
     * catalog order.
     */
    public static PlatformResourceVo findNextResource(PlatformResource resource, PlatformCourseInfo courseInfo) {
        if (resource == null || courseInfo == null) return null;
        find = false;
        PlatformChapterTree chapterTree = (PlatformChapterTree) MethodBridge.call("com.nd.hy.android.platform.course.GetCatalog");
        TreeNode node = chapterTree.getRootNode();
        return findNextResInTree(node, resource, courseInfo);
    }

    /**
     * Mirror of findNextResource that walks the catalog backwards to find the preceding resource.
     */
    public static PlatformResourceVo findLastResource(PlatformResource resource, PlatformCourseInfo courseInfo) {
        if (resource == null || courseInfo == null) return null;
        find = false;
        PlatformChapterTree chapterTree = (PlatformChapterTree) MethodBridge.call("com.nd.hy.android.platform.course.GetCatalog");
        TreeNode node = chapterTree.getRootNode();
        return findLastResInTree(node, resource, courseInfo);
    }


    /*通过树，查找下一资源节点*/
    private static PlatformResourceVo findNextResInTree(TreeNode node, PlatformResource resource, PlatformCourseInfo course) {
        PlatformResourceVo nextRes = null;
        if (find) {//查找标志打开后，一直到最后一个节点都返回第一个可用节点
            return findFirstResInTree(node, course);
        }

        // For the matching lesson, the neighbour comes from the resource list kept in extraData.
        // If the current resource is last there, null comes back while the flag stays set, and the
        // parent loops go on to later siblings. Example: lessons A [r1, r2] and B [r3] with
        // current r2 give null inside A, then B is visited with the flag on and r3 is returned.
        if (node.data instanceof PlatformLessonVo && ((PlatformLessonVo) node.data).getId().equals(resource.getLessonId())) {
            find = true;
            return findNextResInLesson((List<PlatformResourceVo>) node.extraData, resource.getResourceId());
        }

        // Pre-order walk: children go in list order and the first non-null result ends the search,
        // so nodes after the matching lesson are reached only when that lesson had no following
        // resource.
        if (node.getChildNodes() != null) {
            for (TreeNode childNode : node.getChildNodes()) {
                nextRes = findNextResInTree(childNode, resource, course);
                if (nextRes != null) {
                    return nextRes;
                }
            }
        }
        return null;
    }

    private static PlatformResourceVo findLastResInTree(TreeNode node, PlatformResource resource, PlatformCourseInfo course) {
        PlatformResourceVo nextRes = null;

        if (find) {//查找标志打开后，返回该节点下最后一个可用节点
            return findEndResInTree(node, course);
        }

        // Takes the previous resource in the lesson's list; if the current one is first, earlier
        // siblings are then visited from the end, so the last resource of the preceding lesson is
        // returned.
        if (node.data instanceof PlatformLessonVo && ((PlatformLessonVo) node.data).getId().equals(resource.getLessonId())) {
            find = true;
            return findLastResInLesson((List) node.extraData, resource.getResourceId());
        }

        if (node.getChildNodes() != null) {
            // Children go from last to first, so the nodes reached after the match are the ones
            // before it in catalog order.
            for (int i = node.getChildNodeCount() - 1; i >= 0; i--) {
                TreeNode childNode = node.getChildNodes().get(i);
                nextRes = findLastResInTree(childNode, resource, course);
                if (nextRes != null) return nextRes;

            }
        }
        return null;
    }

    /**
     * A resource node is itself the answer; otherwise children are searched in order, after
     * loading a lesson's resources if they have not been fetched successfully. Returns null for a
     * subtree that holds no resource.
     */
    private static PlatformResourceVo findFirstResInTree(TreeNode node, PlatformCourseInfo course) {
        PlatformResourceVo res = null;

        if (node.data instanceof PlatformResourceVo) {
            res = (PlatformResourceVo) (node.data);
        } else {

            if (node.data instanceof PlatformLessonVo) { // 说明获取二级树，章下面的资源信息
                if (!node.hasRequsetResSuccess) {
                    // requestResource returns the lesson's node from the catalog's lesson map,
                    // which carries the refreshed children, so the loop below reads that node
                    // rather than the one passed in.
                    node = requestResource(((PlatformLessonVo) node.data), course);
                }
            }

            if (node.getChildNodes() != null) {
                for (TreeNode childNode : node.getChildNodes()) {

                    res = findFirstResInTree(childNode, course);
                    if (res != null) {
                        return res;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Same as findFirstResInTree but picks the last resource by scanning children from the end.
     */
    private static PlatformResourceVo findEndResInTree(TreeNode node, PlatformCourseInfo course) {
        PlatformResourceVo res = null;

        if (node.data instanceof PlatformResourceVo) {
            res = (PlatformResourceVo) (node.data);
        } else {

            if (node.data instanceof PlatformLessonVo) { // 说明获取二级树，章下面的资源信息
                if (!node.hasRequsetResSuccess) {
                    node = requestResource(((PlatformLessonVo) node.data), course);
                }
            }

            if (node.getChildNodes() != null) {
                for (int i = node.getChildNodeCount() - 1; i >= 0; i--) {
                    TreeNode childNode = node.getChildNodes().get(i);
                    res = findEndResInTree(childNode, course);
                    if (res != null) return res;

                }
            }

        }
        return res;
    }

    /*获取课时下的资源列表*/
    private static TreeNode requestResource(final PlatformLessonVo lessonVo, final PlatformCourseInfo course) {
        final PlatformChapterTree chapterTree = (PlatformChapterTree) MethodBridge.call("com.nd.hy.android.platform.course.GetCatalog");
        final TreeNode lessonNode = chapterTree.getLessonMap().get(lessonVo.getId());

        try {
            // toBlocking makes the current thread wait although the work is subscribed on
            // Schedulers.io; firstOrDefault yields lessonNode if the source completes without
            // emitting.
            TreeNode treeNode = new StudyDataManager().getResourcesByLesson(course.getCourseId(), lessonVo.getId()).map(new
                   Func1<List<PlatformResourceVo>, TreeNode>() {

                        @Override
                        public TreeNode call(List<PlatformResourceVo> newResList) { //判断是否需要更新数据
                                // A null or empty list leaves the catalog untouched and does not
                                // mark the lesson as loaded, so the next walk through this lesson
                                // requests again.
                                if (newResList != null && newResList.size() != 0) {
                                    boolean hasChange = false;
                                    if (lessonNode != null) {
                                        hasChange = !TreeUtil.isSameResourceList(lessonNode.getResList(), newResList);
                                    } else {
                                        hasChange = true;
                                    }

                                    // A changed list, or any list when the catalog has no node for
                                    // the lesson, replaces the lesson's resources and refreshes
                                    // the tree. An unchanged list only marks the lesson as loaded,
                                    // so later walks skip the request.
                                    if (hasChange) {
                                        chapterTree.setResourcesList(lessonVo.getId(), newResList, true);
                                        chapterTree.refreshData();
                                        return lessonNode;
                                    } else { //没有更新就设置缓存
                                        chapterTree.setLessonReqResSuccess(lessonVo.getId(), true);
                                        return lessonNode;
                                    }
                                }
                                return lessonNode;
                            }
                    }).subscribeOn(Schedulers.io())
                    .toBlocking()
                    .firstOrDefault(lessonNode);

            return treeNode;
        } catch (Exception ex) {
            ToastUtil.showSignToast(R.string.e_lesson_fetch_resource_error);
            ex.printStackTrace();
           return lessonNode;
        }
    }


    /**
     * Returns the element right after the one whose id equals nowResId; the local find shadows the
     * static flag. Example: [r1, r2, r3] with r2 gives r3, while r3, an unknown id or a null list
     * gives null.
     */
    private static PlatformResourceVo findNextResInLesson(List<PlatformResourceVo> resourceVos, String nowResId) {
        boolean find = false;
        if (resourceVos != null) {
            for (PlatformResourceVo res : resourceVos) {
                if (find) {
                    return res;
                }
                if (res.getResourceId().equals(nowResId)) {
                    find = true;
                }
            }
        }
        return null;
    }

    /**
     * Reverse scan returning the element right before nowResId: [r1, r2, r3] with r2 gives r1,
     * with r1 gives null.
     */
    private static PlatformResourceVo findLastResInLesson(List<PlatformResourceVo> resourceVos, String nowResId) {
        boolean find = false;
        if (resourceVos != null) {
            for (int i = resourceVos.size() - 1; i >= 0; i--) {
                PlatformResourceVo res = resourceVos.get(i);
                if (find) {
                    return res;
                }
                if (res.getResourceId().equals(nowResId)) {
                    find = true;
                }
            }
        }
        return null;
    }
}
