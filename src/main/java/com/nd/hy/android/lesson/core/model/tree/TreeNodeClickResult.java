/*
 * Describes one action that a click asks the caller to take: whether the view must redraw, which
 * event it is, and a parameter whose meaning depends on the event. TreeNode.clickEvent returns
 * arrays of these.
 */
package com.nd.hy.android.lesson.core.model.tree;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 树节点点击事件的结果描述类
 *
 */
public class TreeNodeClickResult {
    /**
     * 未识别点击事件
     */
    public static final int EVENT_CLICK_UNKOWN = 0;
    /**
     * 需要请求资源列表 Object==新增加的需要请求资源的课程ID(知识化为知识节点ID)
     */
    public static final int EVENT_FETCH_RES = 1;
    /**
     * 点击资源成功 Object==资源PlatformResourceVo对象
     */
    public static final int EVENT_CLICK_RES = 2;
    /**
     * 点击章节 Object==null
     */
    public static final int EVENT_CLICK_CHAPTER = 3;
    /**
     * 点击知识化节点 Object==知识节点数据
     */
    public static final int EVENT_CLICK_KNOWLEDGE = 4;

    /**
     * 界面有改变则为true
     */
    public boolean viewChaged;
    /**
     * 事件类型
     */
    public int eventType;
    /**
     * 参数
     */
    public Object param;

    /**
     * Plain value holder; all three fields are public and can be changed later.
     */
    public TreeNodeClickResult(boolean viewChaged, int eventType, Object param) {
        super();
        this.viewChaged = viewChaged;
        this.eventType = eventType;
        this.param = param;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
