package com.nd.android.mycontact.bean;

/**
 * 树选中状态
 */
public enum CheckState {
    /**
     * 选中状态
     */
    check,

    /**
     * 未选中状态
     */
    uncheck,

    /**
     * 子节点部分选中状态
     */
    soncheck
}
