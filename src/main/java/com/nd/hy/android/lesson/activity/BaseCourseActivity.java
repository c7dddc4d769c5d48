/*
 * Base for course screens that set their own layout. onBaseCreate inflates the layout from
 * getLayoutId, records the content root and then calls the onPreInject hook, in that order. The
 * page delegate comes from CourseLaunchUtil's lazy delegate, and every configuration change
 * reapplies the resource language. onResume is final, so subclasses cannot override it.
 */
package com.nd.hy.android.lesson.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

public abstract class BaseCourseActivity extends BaseEleCompatActivity implements ISkinDelegate {
    /**
     * The content view, android.R.id.content, not the inflated layout's own root. It is available
     * from onPreInject onward.
     */
    protected View mRootView;

    @Override
    final protected void onResume() {
        super.onResume();
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return CourseLaunchUtil.getLazyActivityDelegate(this, this);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // The layout must be set before the content root is looked up and before subclasses inject
        // views.
        createView();
        mRootView = findViewById(android.R.id.content);
        onPreInject();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConfigUtils.updateResConfig(AppContextUtils.getContext(),ClientResourceUtils.getAppMafAcceptLanguage());
    }

    protected void onPreInject(){

    }

    protected void createView(){
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView, leaving the subclass to build its view another
        // way.
        if(layoutId!=0)
            setContentView(getLayoutId());
    }


    /**
     * @return 页面布局id，为0时不设置布局
     */
    protected abstract int getLayoutId();

    /**
     * 查找视图并转换为所需类型.
     * 
     * @param id
     * @return
     * @see android.app.Activity#findViewById(int)
     */
    @Override
    protected <T> T findViewCall(final int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the caller
        // assigns the result.
        return (T) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
