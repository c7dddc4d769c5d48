/*
 * Adds a feedback button to the document reader that opens the feedback component for the current
 * resource. onAppStart stores the resource from the reader player's arguments. onCreated then
 * either binds and shows the button when the feedback component exists or hides the plugin. The
 * click handler relies on the resource stored earlier.
 */
package com.nd.hy.android.course.plugins.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.course.sdp.helper.ComponentHelper;
import com.nd.hy.android.course.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.imapp.fix.Hack;

public class CourseReaderFeedbackPlugin extends ReaderPlugin {

    /**
     * Set in onAppStart from the argument keyed by the class's simple name; it stays null if the
     * player, the bundle or the entry is absent.
     */
    private PlatformResource resource;
    private TextView mTvFeedback;

    public CourseReaderFeedbackPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        ReaderPlayer rp = getReaderPlayer();
        if (rp != null) {
            Bundle bundle = rp.getArguments();
            if (bundle != null) {
                resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            }
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // The view and listener are set up only in this branch, so mTvFeedback stays null when the
        // feedback component is missing.
        if (ComponentHelper.isFeedbackComponentExist()) {
            initView();
            initListener();
            show();
        } else {
            hide();
        }
    }

    private void initView() {
        mTvFeedback = (TextView) findViewById(R.id.tv_feedback);
    }

    private void initListener() {
        mTvFeedback.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // resource is null when onAppStart found none in the arguments; the tap then does
                // nothing.
                if (resource == null) {
                    return;
                }
                // Feedback is filed under a fixed business type and the document category,
                // identified by the resource id and title.
                CmpLaunchUtil.toFeedback(getContext(), "business_course_resource", "document", resource.getResourceId(), resource.getTitle());
            }
        });
    }
}
