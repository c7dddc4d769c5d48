/*
 * Base activity for course screens: it sets the subclass layout when the base creates the page,
 * applies the app's accept-language to resource configuration before creation and after every
 * configuration change, and reports resume and pause to the app factory analytics event.
 * Subclasses must supply getLayoutId. The typed lookup helpers cast without checks. A
 * StudyDataManager is created on first request and kept for the activity's lifetime.
 */
package com.nd.hy.android.lesson.core.views.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.lesson.core.base.LazyLoad;
import com.nd.hy.android.lesson.core.service.StudyDataManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 课程API框架基类 Activity
 * <p>
 */
public abstract class BaseCourseActivity extends BaseEleCompatActivity implements ISkinDelegate {

    public BaseCourseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return LazyLoad.getLazyActivityDelegate(this, this);
    }

    @Override
    protected void preCreate(Bundle savedInstanceState) {
        super.preCreate(savedInstanceState);
        // Applies the language from getAppMafAcceptLanguage to the app context's resource
        // configuration once super.preCreate has run.
        ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the update made in preCreate so the same language is applied again after the
        // configuration changes.
        ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取上下文参数， 如果可用，则从当前的Intent获取
     *
     * @param saveState 保存的参数
     * @return 上下文参数
     */
    protected Bundle getExData(Bundle saveState) {
        // Saved state takes priority. Only on a fresh start (saveState null) are the intent extras
        // used, and those can themselves be null when the intent carries none.
        return null == saveState ? getIntent().getExtras() : saveState;
    }

    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 根据View的ID获取UI组件
     *
     * @param id
     * @return UI组件(Widget)
     */
    protected <T> T findViewFromId(int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the result is
        // assigned, not here.
        return (T) findViewById(id);
    }

    /**
     * 根据id获取 fragment
     *
     * @param id
     * @return fragment
     */
    protected <T extends Fragment> T findFragmentById(int id) {
        return (T) getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * 根据tag获取 fragment
     *
     * @param tag
     * @return fragment
     */
    protected <T extends Fragment> T findFragmentByTag(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends two events, "onResume" with no parameter and then "onPageStart" with
        // the page name; onPause mirrors this with "onPause" and "onPageEnd".
        onAnalyticsEvent("onResume", null);
        onAnalyticsEvent("onPageStart", getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        onAnalyticsEvent("onPause", null);
        onAnalyticsEvent("onPageEnd", getPageName());
    }

    protected final String getPageName() {
        // Uses the runtime subclass, so a subclass named CourseActivity reports "CourseActivity"
        // rather than this base class name.
        return getClass().getSimpleName();
    }

    protected final void onAnalyticsEvent(@NonNull String operateName, @Nullable String operateParam) {
        // When the app factory is not initialised, the event is dropped with no error.
        if (true == AppFactory.instance().isInited()) {
            MapScriptable table = new MapScriptable();
            table.put("operate_name", operateName);
            // The operate_param key is left out for null or empty input, so "onResume" and
            // "onPause" carry only operate_name.
            if (false == TextUtils.isEmpty(operateParam)) {
                table.put("operate_param", operateParam);
            }
            AppFactory.instance().triggerEvent(AppContextUtil.getContext(), "appfactory_data_analytics_event", table);
        }
    }

    /**
     * Stays null until getDataManager is first called; the same instance is returned after that.
     */
    StudyDataManager mDataManager;

    public StudyDataManager getDataManager() {
        if (mDataManager == null) {
            mDataManager = new StudyDataManager();
        }
        return mDataManager;
    }
}
