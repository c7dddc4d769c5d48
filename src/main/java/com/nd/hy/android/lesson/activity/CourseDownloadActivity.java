/*
 * Hosts the course download fragment. The resource language is reapplied each time the screen
 * becomes ready on resume.
 */
package com.nd.hy.android.lesson.activity;

import android.os.Bundle;

import com.nd.hy.android.lesson.fragment.CourseDownloadFragment;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

public class CourseDownloadActivity extends BaseCourseSingleFragmentActivity<CourseDownloadFragment> {
    @Override
    protected CourseDownloadFragment onCreateFragment() {
        return new CourseDownloadFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onReadyResume(){
        super.onReadyResume();
        // Runs on every resume, so a language change made while the screen was away takes effect
        // on return.
        ConfigUtils.updateResConfig(AppContextUtils.getContext(),ClientResourceUtils.getAppMafAcceptLanguage());
    }

}
