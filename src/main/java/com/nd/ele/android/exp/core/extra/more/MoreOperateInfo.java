/*
 * Describes one button in the more-operations grid: icon and label resources, the action it
 * triggers, and whether it starts selected. The dialog builds these objects, the adapter binds
 * them to buttons and stores them as tags, and the click handler reads back the OperateType to
 * choose its action. Only the mark button uses the selected flag.
 */
package com.nd.ele.android.exp.core.extra.more;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 更多按钮
 *
 */
class MoreOperateInfo {

    // ----------------------------------------------------------------------------
    // Var
    // ----------------------------------------------------------------------------
    /** 图片资源Id */
    private int iconResId;
    /** 文字资源Id */
    private int nameResId;
    /** 操作类型 */
    private OperateType operateType;
    /** 是否选中（用于标记题目） */
    private boolean isSelect;

    // ----------------------------------------------------------------------------
    // Constructor
    // ----------------------------------------------------------------------------
    /**
     * 构造函数
     *
     * @param iconResId 图片资源Id
     * @param nameResId 文字资源Id
     * @param isSelect 是否选中
     * @param operateType 操作类型枚举
     */
    public MoreOperateInfo(@DrawableRes int iconResId, @StringRes int nameResId,
                           OperateType operateType, boolean isSelect) {
        // Used for the mark button, whose selected state reflects the saved mark.
        this.iconResId = iconResId;
        this.nameResId = nameResId;
        this.operateType = operateType;
        this.isSelect = isSelect;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 构造函数
     *
     * @param iconResId 图片资源Id
     * @param nameResId 文字资源Id
     * @param operateType 操作类型枚举
     */
    public MoreOperateInfo(@DrawableRes int iconResId, @StringRes int nameResId,
                           OperateType operateType) {
        // The selected flag keeps its default of false, so these buttons bind as not selected.
        this.iconResId = iconResId;
        this.nameResId = nameResId;
        this.operateType = operateType;
    }

    // ----------------------------------------------------------------------------
    // Getter
    // ----------------------------------------------------------------------------
    public int getIconResId() {
        return iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * A null type makes the click handler ignore the tap.
     */
    public OperateType getOperateType() {
        return operateType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    // ----------------------------------------------------------------------------
    // Inner Class
    // ----------------------------------------------------------------------------
    /**
     * 更多操作按钮枚举
     *
     */
    public enum OperateType {
        /** 标记 */
        MARK,
        /** 答题卡 */
        ANSWER_CARD,
        /** 出错申述 */
        DESCRIBE,
        /** 反馈 */
        FEEDBACK,
        /** 交卷 */
        SUBMIT;

        OperateType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
