/*
 * Base data for one filter section, holding a title, an optional subtitle and two display flags:
 * the fold button is shown by default and the subtitle is hidden. Type, subtitle color, fold arrow
 * icons and the view block all have defaults here (unknown, gray, the common arrows and null),
 * which subclasses may override. Each subclass must produce its own SingleFilterResult. Setters
 * return this for chaining, though the chained type is AbsFilterCondition.
 */
package com.nd.sdp.android.ele.common.ui.filter.data;

import android.content.Context;
import android.graphics.Color;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.common.ui.common.AbsCondition;
import com.nd.sdp.android.ele.common.ui.filter.view.block.IBlock;

public abstract class AbsFilterCondition extends AbsCondition {

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_COMMON = 0;// 树结构
    public static final int TYPE_NUM_RANGE_1 = 1; // 数字 ranged
    public static final int TYPE_NUM_RANGE_2 = 2; // 数字 ranged


    private String mTitle;
    private String mSubTitle;

    public boolean isShowSubTitle() {
        return mShowSubTitle;
    }

    public AbsFilterCondition setShowSubTitle(boolean showSubTitle) {
        mShowSubTitle = showSubTitle;
        return this;
    }

    private boolean mShowSubTitle;


    public boolean isShowFoldButton() {
        return mShowFoldButton;
    }

    public AbsFilterCondition setShowFoldButton(boolean showFoldButton) {
        mShowFoldButton = showFoldButton;
        return this;
    }

    private boolean mShowFoldButton = true;


    public String getTitle() {
        return mTitle;
    }

    public AbsFilterCondition setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    /**
     * Filter条件的类型
     */
    public int getFilterType() {
        return TYPE_UNKNOWN;
    }

    /**
     * The context is unused here; the base version returns the stored subtitle, which may be null.
     */
    public String getSubTitle(Context context) {
        return mSubTitle;
    }

    public AbsFilterCondition setSubTitle(String subTitle) {
        this.mSubTitle = subTitle;
        return this;
    }

    public int getSubTitleTextColor(Context context) {
        // Without a context the color resource cannot be read, so a fixed gray is returned
        // instead.
        return context == null ? Color.parseColor("#999999") : context.getResources().getColor(R.color.com_nd_sort_filter_common_sub_title_text);
    }

    @Override
    public abstract SingleFilterResult getResult();

    /**
     * arrow's drawable icon when fold up
     */
    public int getDrawableFoldUp() {
        return R.drawable.ele_sort_filter_cmp_arrow_up;
    }

    /**
     * arrow's drawable icon when fold down
     */
    public int getDrawableFoldDown() {
        return R.drawable.ele_sort_filter_cmp_arrow_down;
    }

    public IBlock onCreateView(Context context) {
        // Null means this condition supplies no block of its own.
        return null;
    }
}
