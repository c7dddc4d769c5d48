/*
 * Adds single selection to the microblog list. MicroblogListAdapter hands this adapter to each new
 * MicroblogView, and the view reports selection through the SelectListener callbacks. The adapter
 * tracks the selected id and view, and isSelectable reports whether changing the selection is
 * allowed.
 */
package com.nd.android.weiboui.adapter;

import android.app.Activity;

import com.nd.android.weiboui.widget.weibo.MicroblogView;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 可选择微博适配器<br>
 * 因为不同页面的视图能否选择取决于两个因素：是否可以选择组件的创建可以，显示可以选的外观，可以动态变为选择组件
 * 所以特在父MicroblogListAdapter中增加可选择组件，这样虽然视图的生成与外观的设置由工厂类完成，
 * 但是可选择的特性由适配器给出
 */
public class SelectableMicroblogAdapter extends MicroblogListAdapter implements
        MicroblogView.SelectListener {
    /**
     * An empty string means nothing is selected.
     */
    private String selectedId = "";
    private boolean canChange = true;
    private MicroblogView selectedView;

    public SelectableMicroblogAdapter(Activity activity, ViewConfig viewConfig) {
        super(activity, viewConfig);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onItemSelect(String id, MicroblogView view) {
        //选择之前，要将之前的视图操作状态恢复
        if (id.equals(selectedId)) {
            selectedId = "";
            selectedView = null;
        } else {
            selectedId = id;
            if (selectedView != null) {
                selectedView.setSyncLogShowStatus();
            }
            selectedView = view;
        }

    }

    @Override
    public String getSelectedId() {
        return selectedId;
    }

    @Override
    public void onSelectChanged(MicroblogView view) {
        // Replaces only the tracked view and leaves selectedId unchanged.
        selectedView = view;
    }

    @Override
    public boolean isSelectable() {
        return canChange;
    }

    /**
     * Sets the id without touching selectedView, so the previous view is not reset.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    private int signBestType;

    public void setSignBestType(int type) {
        signBestType = type;
    }

    /**
     * 设置是否可变
     */
    public void setCanChange(boolean canChange) {
        // This value is what isSelectable returns.
        this.canChange = canChange;
    }


}
