/*
 * Base activity that, after the parent's create step, looks up a toolbar view by id and installs
 * it as the support action bar when one is found. Subclasses can override getToolbarId to use a
 * different view. They can call setClickNavigationToFinish to give the toolbar a back arrow that
 * closes the activity.
 */
package com.nd.hy.android.elearning.specialtycourse.view.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 基于toolbar的Activity基类
 */
public abstract class BaseToolbarEleActivity extends BaseActivity {

    protected Toolbar mToolbar;

    public BaseToolbarEleActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // The result may be null when the layout has no such view; the action bar is then left
        // unset.
        mToolbar = findViewById(getToolbarId(), Toolbar.class);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    /**
     * 当前Activity 使用的toolbar ID
     */
    protected int getToolbarId(){
        return R.id.tb_common;
    }

    /**
     * 设置点击NavigationIcon 关闭Activity
     */
    protected  void setClickNavigationToFinish(){
        // Call only after onBaseCreate has found a toolbar, because getToolbar() is dereferenced
        // here without a null check.
        getToolbar().setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
