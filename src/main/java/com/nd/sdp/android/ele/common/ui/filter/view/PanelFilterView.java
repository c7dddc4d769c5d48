/*
 * Opens a separate filter page for this button's id, passing the dialog OK and reset texts,
 * instead of showing a popup. It supplies default checked and normal icons when either icon is
 * missing.
 */
package com.nd.sdp.android.ele.common.ui.filter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.common.ui.filter.data.FilterUtil;

/**
 * 展开式筛选器View
 * 特点：打开全屏或者滑动窗口，显示所有的筛选过滤组件
 */
public class PanelFilterView extends AbsCompoundFilterView{

    private final int  DEFAULT_RES_ID_DRAWABLE_CHECKED = R.drawable.ele_sort_filter_cmp_filter_checked;
    private final int  DEFAULT_RES_ID_DRAWABLE_NORMAL = R.drawable.ele_sort_filter_cmp_filter_normal;

    public PanelFilterView(Context context) {
        this(context, null);
    }

    public PanelFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // If either drawable is missing, both defaults are applied together so the pair always
        // matches.
        if(mDrawableNormal == null || mDrawableChecked == null){
            setDrawableNormalResId(DEFAULT_RES_ID_DRAWABLE_NORMAL);
            setDrawableCheckedResId(DEFAULT_RES_ID_DRAWABLE_CHECKED);
        }
    }

    /**
     * Starts at 0, so the first click always passes the check below.
     */
    private long mLastTimeClicked;

    @Override
    public void onClickView() {

        // 一秒内的重复点击忽略
        if ((System.currentTimeMillis() - mLastTimeClicked) < 1000) {
            return;
        }

        mLastTimeClicked = System.currentTimeMillis();

        // The button id passed here is the same one that keys this view's cache entries and its
        // broadcast action.
        FilterUtil.openFilterPageWithOkResetText(getContext(),getBtnId(),-1,null,getDialogOkBtnText(),getDialogResetBtnText());
    }
}
