/*
 * Shows a course experience tip in the document reader once the document has loaded. The tip view
 * is bound in onBindView. onDocLoadingComplete then reads the resource, course info and document
 * extra data from the reader player's arguments. It reveals the tip only when all three are
 * present and ExperienceUtil reports the resource as one that can be experienced.
 */
package com.nd.hy.android.course.plugins.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.utils.ExperienceUtil;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.imapp.fix.Hack;

public class CourseReaderExperienceTipPlugin extends ReaderPlugin {

    /**
     * Bound in onBindView and dereferenced in onDocLoadingComplete, so binding must happen before
     * a document finishes loading.
     */
    private TextView mExperienceTip;

    public CourseReaderExperienceTipPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindView(View rootView) {
        super.onBindView(rootView);
        mExperienceTip = (TextView) findViewById(R.id.ele_course_experience_tip);
    }

    @Override
    public void onDocLoadingComplete(Document doc) {
        super.onDocLoadingComplete(doc);
        Bundle arguments = getReaderPlayer().getArguments();
        if (arguments != null) {
            PlatformResource resource = (PlatformResource) arguments.getSerializable(PlatformResource.class.getSimpleName());
            PlatformCourseInfo platformCourseInfo = (PlatformCourseInfo) arguments.getSerializable(PlatformCourseInfo.class.getSimpleName());
            DocumentResource documentResource = (DocumentResource) arguments.getSerializable("repoExtraDataDocument");
            // If any of the three keys is missing, the tip keeps its layout default state; the
            // document extra data is only checked for presence here.
            if ((resource != null) && (platformCourseInfo != null) && (documentResource != null)) {
                boolean canExperience = ExperienceUtil.isCanExperience(resource, platformCourseInfo);
                // This plugin only ever makes the tip visible and never hides it again.
                if (canExperience) {
                    mExperienceTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
