/*
 * Shows a trial overlay once the reader reaches the page limit of a trial resource. After the
 * document loads, resource, course info and document resource are read from the reader arguments.
 * When all three are present, the title text is set and ExperienceUtil supplies whether a trial
 * applies and the page limit. Each later page change shows or hides the overlay from those stored
 * values.
 */
package com.nd.hy.android.lesson.plugins.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.utils.ExperienceUtil;
import com.nd.hy.android.lesson.utils.StringUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;

import java.util.HashMap;

public class CourseReaderExperiencePlugin extends ReaderPlugin {

    private RelativeLayout experience;
    private TextView resourceName;
    /**
     * Null when the config gives no limit; the overlay then stays hidden on every page.
     */
    private Integer expLength;
    /**
     * False until a document load finds all three arguments, so page changes before that keep the
     * overlay hidden.
     */
    private boolean isExperience;
    public CourseReaderExperiencePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onBindView(View root) {
        super.onBindView(root);
        experience = (RelativeLayout) findViewById(R.id.ele_course_experience);
        resourceName = (TextView) findViewById(R.id.ele_course_resource_name);
        // Hidden at bind time; only onAfterPageChanged makes it visible.
        experience.setVisibility(View.GONE);
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        Bundle bundle = getReaderPlayer().getArguments();
        if (bundle != null) {
            PlatformResource mPlatformResource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            PlatformCourseInfo mPlatformCourseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
            DocumentResource documentResource = (DocumentResource) bundle.getSerializable("repoExtraDataDocument");
            if(mPlatformResource != null && mPlatformCourseInfo != null && documentResource != null) {
                // The document title is formatted into the trial title string resource.
                resourceName.setText(StringUtil.getAppContextString(R.string.e_lesson_read_experience_title,documentResource.getTitle()));
                initExperienceState(mPlatformResource , mPlatformCourseInfo);
            }
        }
    }

    @Override
    public void onAfterPageChanged(int pageNumber) {
        super.onAfterPageChanged(pageNumber);
        // With expLength 3, page number 2 hides the overlay while 3 or any higher page shows it.
        if(isExperience && expLength != null && expLength <= pageNumber) {
            experience.setVisibility(View.VISIBLE);
        }else {
            experience.setVisibility(View.GONE);
        }
    }

    private void initExperienceState(PlatformResource mPlatformResource, PlatformCourseInfo mPlatformCourseInfo) {
        // The config is built once per document load, from the resource and course info.
        HashMap expConfig = ExperienceUtil.getExperienceConfig(mPlatformResource,mPlatformCourseInfo);
        isExperience = ExperienceUtil.isCanExperience(expConfig);
        expLength = ExperienceUtil.getExpLength(expConfig);
    }
}
