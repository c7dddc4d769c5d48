/*
 * Holds one row of a course tree or knowledge tree: a payload in data that may be a catalog,
 * lesson, resource or knowledge item, plus a parent link, a depth, an open flag and a child list
 * that is created on first use. The tree builders link nodes through addChildNode and store a
 * node's fetched resource list in extraData. clickEvent flips the open flag and returns
 * TreeNodeClickResult entries that tell the caller whether to redraw, fetch resources or open a
 * resource, depending on the payload type and on what has already been loaded.
 */
package com.nd.hy.android.lesson.core.model.tree;

import com.nd.hy.android.lesson.core.model.PlatformCatalogVo;
import com.nd.hy.android.lesson.core.model.PlatformKnowledgeVo;
import com.nd.hy.android.lesson.core.model.PlatformLessonVo;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用树形节点
 *
 */
public class TreeNode implements Serializable {
    /**
     * The root is depth 0 and top-level rows are depth 1; findChapterNode relies on depth 1.
     */
    public int depth;
    public Object data;
    public TreeNode parent;
    /**
     * Holds a resource list, which getResList, getResInfo and clickEvent read back.
     */
    public Object extraData;
    /**
     * Null until the first add; getChildNodes can therefore return null.
     */
    private List<TreeNode> children;

    public boolean isOpen = false;
    //如果有子节点，请求结果不用理会；
    //如果没有子节点，对应请求资源，存放结果存储在extraData
    public boolean hasRequsetResSuccess;

    public TreeNode() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<TreeNode> getChildNodes() {
        return children;
    }

    /**
     * Sets the child's parent here, so callers need not do it.
     */
    public void addChildNode(TreeNode child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        child.parent = this;
        children.add(child);
    }

    public void removeChildNode(TreeNode child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        child.parent = this;
        // TreeNode's shown code does not override equals, so removal matches the same instance.
        children.remove(child);
    }

    /**
     * The index must be between 0 and the current size, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public void addChildNode(int index, TreeNode child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        child.parent = this;
        children.add(index, child);
    }

    public void clearChildNodes() {
        if (children != null) {
            children.clear();
        }
    }

    public int getChildNodeCount() {
        return children != null ? children.size() : 0;
    }
    /**
     * 点击节点触发的事件，改变状态后，返回请求流程
     *
     * @return 单击事件处理结构
     */
    public TreeNodeClickResult[] clickEvent() {

        //改变状态
        isOpen = !isOpen;

        if (data instanceof PlatformCatalogVo) {
            //章
            return new TreeNodeClickResult[] {
                    new TreeNodeClickResult(true,
                            TreeNodeClickResult.EVENT_CLICK_CHAPTER, null),
            };
        }
        if (data instanceof PlatformLessonVo) {
            //课程
            PlatformLessonVo lessonVo = (PlatformLessonVo) data;
            //是否有必要请求资源列表
            TreeNodeClickResult fetchResTry = (!hasRequsetResSuccess && isOpen)
                    ? new TreeNodeClickResult(false, TreeNodeClickResult.EVENT_FETCH_RES, lessonVo.getId())
                    : null;

            if (getChildNodeCount() != 0) {
                //有孩子列表，改变显隐情况即可
                return new TreeNodeClickResult[] {
                        new TreeNodeClickResult(true, TreeNodeClickResult.EVENT_CLICK_CHAPTER, null),
                        fetchResTry
                };
            }
            // With no children and no list, a single entry asks to fetch when the node opens, or
            // only to redraw when it closes.
            if (extraData == null) {
                //没有孩子列表，也没有资源列表，异步请求资源列表
                return new TreeNodeClickResult[] {
                        new TreeNodeClickResult(true, isOpen
                                ? TreeNodeClickResult.EVENT_FETCH_RES
                                : TreeNodeClickResult.EVENT_CLICK_CHAPTER, lessonVo.getId())
                };
            }
            // The parameter is the first resource, or null for an empty list. Any other non-null
            // extraData falls through and ends as the unknown result.
            if (extraData instanceof List<?>) {
                //没有孩子列表，但有资源列表，判空后返回
                Object ob = null;
                try{
                    @SuppressWarnings("unchecked")
                    List<PlatformResourceVo> list = (List<PlatformResourceVo>) extraData;
                    if (list.size() > 0) {
                        ob = list.get(0);
                    }
                }catch (ClassCastException e) {
                    e.printStackTrace();
                }
                return new TreeNodeClickResult[] {
                        new TreeNodeClickResult(true, TreeNodeClickResult.EVENT_CLICK_RES,
                                ob),
                        fetchResTry
                };
            }
        }
        if (data instanceof PlatformResourceVo) {
            //资源
            return new TreeNodeClickResult[] {
                    new TreeNodeClickResult(true, TreeNodeClickResult.EVENT_CLICK_RES, data),
            };
        }
        if (data instanceof PlatformKnowledgeVo) {
            //知识化，知识点树
            return new TreeNodeClickResult[] {
                    new TreeNodeClickResult(true,
                            TreeNodeClickResult.EVENT_CLICK_KNOWLEDGE, data),
            };
        }
        //未知模块，未知结果
        return new TreeNodeClickResult[] {
                new TreeNodeClickResult(false, TreeNodeClickResult.EVENT_CLICK_UNKOWN, null),
        };
    }

    public String getText() {
        if (data == null) {
            return "未知";
        } else if (data instanceof PlatformCatalogVo) {
            return ((PlatformCatalogVo) data).getName();
        } else if (data instanceof PlatformLessonVo) {
            return ((PlatformLessonVo) data).getName();
        } else if (data instanceof PlatformResourceVo) {
            return ((PlatformResourceVo) data).getName();
        } else if (data instanceof PlatformKnowledgeVo) {
            return ((PlatformKnowledgeVo) data).getTitle();
        }
        return "未知";
    }

    /**
     * Returns -1 when no single resource can be found.
     */
    public int getResType() {
        PlatformResourceVo resInfo = getResInfo();
        return resInfo == null ? -1 : resInfo.getType();
    }

    public String getResId() {
        PlatformResourceVo resInfo = getResInfo();
        return resInfo == null ? null : resInfo.getResourceId();
    }

    public int getResStatus() {
        PlatformResourceVo resInfo = getResInfo();
        // Returns 0 when no single resource can be found.
        return resInfo == null ? 0 : resInfo.getStatus();
    }

    /**
     * 取其资源信息
     *
     * @return 资源信息
     */
    public PlatformResourceVo getResInfo() {
        // Returns the resource for a resource node, or for a childless lesson whose list has
        // exactly one entry; a list of 2 gives null.
        if (data == null) {
            return null;
        }
        if (data instanceof PlatformResourceVo) {
            return (PlatformResourceVo) data;
        }

        //课程特殊处理
        if (data instanceof PlatformLessonVo && getChildNodeCount() == 0
                && extraData != null) {
            if (extraData instanceof List<?>) {
                try{
                    @SuppressWarnings("unchecked")
                    List<PlatformResourceVo> list = (List<PlatformResourceVo>) extraData;
                    //只有一个的情况才返回
                    if (list.size() == 1) {
                        return list.get(0);
                    }
                }catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 查找该节点最近的章节节点
     *
     * @return 章节节点
     */
    public TreeNode findChapterNode() {
        // Walks up to the depth-1 ancestor; a node with no such ancestor, such as the depth-0
        // root, gets null.
        if (depth == 1) {
            return this;
        }
        if (parent != null) {
            return parent.findChapterNode();
        }
        // 找不到章节
        return null;
    }

    /**
     * 课程节点下面所有的资源列表
     * @return 列表
     */
    public List<PlatformResourceVo> getResList() {
        // Returns the stored list itself, not a copy.
        if (extraData != null && extraData instanceof List<?>) {
            try {
                @SuppressWarnings("unchecked")
                List<PlatformResourceVo> list = (List<PlatformResourceVo>) extraData;
                return list;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
