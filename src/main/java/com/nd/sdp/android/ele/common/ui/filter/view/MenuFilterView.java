/*
 * Uses a BlockGroup as the popup content, capped at two thirds of the screen height. Each bind
 * passes this view's button id, the conditions and the dialog button texts to it. Its OK button
 * closes the popup, and a dismiss scrolls it back to the start.
 */
package com.nd.sdp.android.ele.common.ui.filter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.view.widget.BlockGroup;

import java.util.List;

/**
 * 类似@SortSelectView，弹出式菜单
 */
public class MenuFilterView extends AbsPopupMenuFilterView {

    /**
     * Assigned in onCreateContentView during the base constructor. Because this field has no
     * initializer, that assignment is not cleared when this class's own initialization runs.
     */
    private BlockGroup mBlockGroup;

    public MenuFilterView(Context context) {
        this(context, null);
    }

    public MenuFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public View onCreateContentView() {
        mBlockGroup = new BlockGroup(getContext());
        // Example: a 1920-pixel screen height caps the group at 1920*2/3 = 1280.
        mBlockGroup.setMaxHeight(AndroidUtil.getScreenDimention(getContext())[1] * 2 / 3);
        mBlockGroup.setOnOkListener(new BlockGroup.BlockResultListener() {

            @Override
            public void onClick(boolean resultChanged) {
                dismissPopupWindow();
            }
        });

        return mBlockGroup;
    }

    @Override
    public void onBindContentView(View contentView, List<AbsFilterCondition> data) {
        // The null check covers calls made before onCreateContentView has run.
        if (mBlockGroup != null) {
            mBlockGroup.setData(getBtnId(),data, false, null);
            mBlockGroup.setOkResetBtnText(getDialogOkBtnText(),getDialogResetBtnText());
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (mBlockGroup != null) {
            // Runs after the base refresh on each dismiss, so the next opening starts at the
            // beginning.
            mBlockGroup.scrollToStart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBlockGroup != null) {
            // The group's children are cleared only after the base class has dismissed the popup
            // and removed this id's cache entries.
            mBlockGroup.removeAllViewsInLayout();
        }
    }
}
