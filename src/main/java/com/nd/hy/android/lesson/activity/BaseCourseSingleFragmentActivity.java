/*
 * Base for course screens made of a single fragment. It supplies CourseLaunchUtil's lazy page
 * delegate and reapplies the resource language on every configuration change. onResume is final,
 * so subclasses cannot override it.
 */
package com.nd.hy.android.lesson.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

public abstract class BaseCourseSingleFragmentActivity<F extends Fragment>
        extends BaseEleSingleFragmentActivity<F> implements ISkinDelegate {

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
        super.onBaseCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the app-level language from getAppMafAcceptLanguage, unlike the component, which
        // calls getMafAcceptLanguage.
        ConfigUtils.updateResConfig(AppContextUtils.getContext(),ClientResourceUtils.getAppMafAcceptLanguage());
    }
}
