/*
 * Shows a trial tip after a document loads, when resource, course info and document resource are
 * all in the reader arguments and ExperienceUtil reports that the resource can be tried. The tip
 * is only ever made visible here; nothing in this plugin hides it again.
 */
package com.nd.hy.android.lesson.plugins.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.utils.ExperienceUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;

/**
 * 试听提示
 */
public class CourseReaderExperienceTipPlugin extends ReaderPlugin {

    private TextView mExperienceTip;

    public CourseReaderExperienceTipPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onBindView(View root) {
        super.onBindView(root);
        // Bound before onDocLoadingComplete, which uses the view without a null check.
        mExperienceTip = (TextView) findViewById(R.id.ele_course_experience_tip);
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        super.onDocLoadingComplete(document);
        Bundle bundle = getReaderPlayer().getArguments();
        if (bundle != null) {
            PlatformResource mPlatformResource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            PlatformCourseInfo mPlatformCourseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
            // The document resource is only checked for presence; its data is not used.
            DocumentResource documentResource = (DocumentResource) bundle.getSerializable("repoExtraDataDocument");
            if(mPlatformResource != null && mPlatformCourseInfo != null && documentResource != null) {
                // This overload takes the resource and course info directly, rather than the
                // config map that CourseReaderExperiencePlugin builds.
                boolean isCanExperience = ExperienceUtil.isCanExperience(mPlatformResource,mPlatformCourseInfo);
                if(isCanExperience) {
                    mExperienceTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
