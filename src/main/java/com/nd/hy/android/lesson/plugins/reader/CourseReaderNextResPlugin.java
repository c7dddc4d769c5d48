/*
 * Shows a "next resource" panel in the course reader and lets the user either dismiss it or jump
 * to that resource. onAppStart reads the current resource and course from the reader arguments,
 * and onCreated binds the views and then calls startShow. startShow looks up the next resource and
 * caches it in nextResource. Tapping the right arrow or swiping left on the root view opens the
 * cached resource through MethodBridge. Tapping the left arrow or swiping right only hides the
 * panel.
 */
package com.nd.hy.android.lesson.plugins.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.hy.android.lesson.plugins.helper.NextResourceHelper;
import com.nd.hy.android.lesson.widget.ScrollDetectView;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;

public class CourseReaderNextResPlugin extends ReaderPlugin  implements View.OnClickListener {

    private TextView mTvNext;
    private TextView mTvNextTitle;
    private ImageView mIvLeft;
    private ImageView mIvRight;
    private ScrollDetectView mRlRoot;

    private float x1 = 0;
    private float x2 = 0;
    /**
     * Cached result of the lookup in startShow. Null means either not looked up yet or no next
     * resource, and in that case every startShow call repeats the lookup.
     */
    private PlatformResourceVo nextResource;
    private PlatformResource resource;
    private PlatformCourseInfo course;

    public CourseReaderNextResPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        // Both values are stored under their class's simple name, so the caller must put them in
        // the arguments under those keys; without a bundle they stay null.
        Bundle bundle = getReaderPlayer().getArguments();
        if (bundle != null) {
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            course = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
        }
    }

    /**
     * The null check on mTvNextTitle makes this a no-op until initView has bound the views.
     */
    public void startShow() {
        if(mTvNextTitle != null) {
            if (nextResource == null) {
                nextResource = NextResourceHelper.findNextResource(resource, course);
            }
            if (nextResource != null) {
                mTvNext.setVisibility(View.VISIBLE);
                mTvNextTitle.setText(nextResource.getName());
            } else {
                mTvNext.setVisibility(View.GONE);
                mTvNextTitle.setText(R.string.e_lesson_finish_all_res);
            }
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        initView();
        startShow();
    }

    private void initView(){
        mTvNextTitle = (TextView) findViewById(R.id.tv_next_title);
        mTvNext  = (TextView) findViewById(R.id.tv_next);
        mIvLeft  = (ImageView) findViewById(R.id.iv_left);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mRlRoot = (ScrollDetectView) findViewById(R.id.rl_root);
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        // A swipe to the left opens the next resource, the same as the right arrow, and a swipe to
        // the right hides the panel, the same as the left arrow.
        mRlRoot.setCallback(new ScrollDetectView.ScrollCallback() {
            @Override
            public void scrollToLeft() {
                openResource(nextResource);
            }
            @Override
            public void scrollToRight() {
                hide();
            }
        });
    }

    /**
     * The panel is hidden first, so it closes even when there is nothing to open.
     */
    private void openResource(PlatformResourceVo resource) {
        hide();
        if (resource != null) {
            // The bridge target is looked up by this exact string, and the view object is
            // converted to a resource by ResTransformUtil before the call.
            MethodBridge.call("com.nd.hy.android.lesson.fragment.openResourceWithLocation", ResTransformUtil.mapToResource(resource),0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                hide();
                break;
            case R.id.iv_right:
                openResource(nextResource);
                break;
            default:
                break;
        }
    }

}
