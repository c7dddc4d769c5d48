/*
 * Activity base class hosting one fragment of type F under a toolbar. onBaseCreate first builds
 * the shared container from getContainerLayout. It then looks up the toolbar in that layout and
 * finally loads the fragment. A subclass that overrides getContainerLayout must keep a view with
 * the getToolbarId id, or getToolbar returns what the lookup found there.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.view.util.FragmentUtils;

/**
 * <p>Description 单个嵌套的toolbar activity(F：嵌套的fragment)
 */
public abstract class AbsSingleFragmentToolbarActivity<F extends Fragment> extends
        AbsSingleFragmentActivity<F> implements IToolbarPage {

    protected Toolbar mToolbar;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        //生成每个Activity公共容器
        FragmentUtils.generateContainerForToolbarActivity(this, getContainerLayout());
        // Must come after the container is generated, since the toolbar is looked up inside it.
        mToolbar = setupToolbar();
        //加载fragment
        setupFragment();
    }

    /**Activity ToolBar 布局*/
    protected int getContainerLayout() {
        return R.layout.hms_activity_single_fragment_with_toolbar;
    }

    /**得到toolbar*/
    @Override
    public Toolbar setupToolbar() {
        return (Toolbar) findViewCall(getToolbarId());
    }

    /**默认的toolbar id*/
    protected int getToolbarId() {
        return R.id.tb_common;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**将左上角的导航按钮修改为点击关闭*/
    protected void setClickNavigationToFinish() {
        // Does nothing when no toolbar was found, so calling it before onBaseCreate has no effect.
        if (getToolbar() != null) {
            getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            getToolbar().setNavigationOnClickListener(v -> finish());
        }
    }

}
