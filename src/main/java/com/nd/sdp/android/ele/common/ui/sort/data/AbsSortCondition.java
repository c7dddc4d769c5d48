/*
 * Base for sort conditions: it adds a display text and an optional popup title to the key and
 * reset behaviour of AbsCondition, and leaves the SortResult to subclasses. The setters return
 * this so that calls can be chained.
 */
package com.nd.sdp.android.ele.common.ui.sort.data;

import android.text.TextUtils;

import com.nd.sdp.android.ele.common.ui.common.AbsCondition;
import com.nd.sdp.imapp.fix.Hack;

/**
 *  抽象排序条件。
 */
public abstract class AbsSortCondition extends AbsCondition {

    private String mText;   // 显示文字
    private String mTitle;

    public AbsSortCondition() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置排序显示文字。
     * @param text 排序显示文字
     */
    public AbsSortCondition setText(final String text) {
        mText = text;
        return this;
    }

    /**
     * 获取排序显示文字。
     * @return 排序显示文字
     */
    public String getText() {
        return mText;
    }

    /**
     * 设置弹出窗口内显示的排序文字。
     * @param textTitle 排序显示文字
     * @return this
     */
    public AbsSortCondition setTitle(final String textTitle) {
        mTitle = textTitle;
        return this;
    }

    /**
     * 获取弹出窗口内排序的显示文字。
     * <p>若该文字为空，则排序显示文字将作为弹出窗口内排序的显示文字。</p>
     * @return 弹出窗口内排序的显示文字
     */
    public String getTitle() {
        // An empty or null title falls back to the text field, e.g. title "" and text "Price" give
        // "Price". This reads mText directly, so a subclass override of getText does not change
        // the fallback.
        return TextUtils.isEmpty(mTitle) ? mText : mTitle;
    }

    /**
     * 获取排序结果。
     * @return 排序结果
     */
    @Override
    public abstract SortResult getResult();
}
