/*
 * Activity base class that finds its toolbar during onBaseCreate and caches it for getToolbar. The
 * view id comes from getToolbarId, which subclasses may override. setClickNavigationToFinish only
 * works after onBaseCreate has run.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.nd.app.factory.tbdx.R;

/**
 * <p>Description 基于 ToolBar 的 Activity
 */
public abstract class AbsRxToolbarActivity extends AbsRxCompatActivity implements IToolbarPage {

    protected Toolbar mToolbar;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        mToolbar = setupToolbar();
    }

    @Override
    public Toolbar setupToolbar() {
        return (Toolbar) findViewCall(getToolbarId());
    }

    protected int getToolbarId() {
        return R.id.tb_common;
    }

    /**
     * 得到toolbar
     */
    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * 将左上角的导航按钮修改为点击关闭
     */
    protected void setClickNavigationToFinish() {
        // If the toolbar was not found, the navigation button is left unchanged.
        if (getToolbar() != null) {
            getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            getToolbar().setNavigationOnClickListener(v -> finish());
        }
    }

}
