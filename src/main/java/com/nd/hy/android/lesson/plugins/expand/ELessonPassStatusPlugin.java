/*
 * Shows or hides this plugin, and a pass-status badge, based on the current course info. onCreated
 * looks up the ImageView and renders once. onCourseUpdate stores the new info and renders again,
 * so nothing changes until info arrives. refreshShow first sets plugin visibility from the
 * business type, then sets the badge icon and content description from the pass status.
 */
package com.nd.hy.android.lesson.plugins.expand;

import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * 课相关信息的插件，
 * 显示图标：闯关状态
 *
 */
public class ELessonPassStatusPlugin extends AbsCsPlugin {

    //初始状态，
    public static final int PASS_STATUS_UNDEFINE = 0;
    //通过闯关
    public static final int PASS_STATUS_QUALIFIED = 1;
    //没有通过闯关
    public static final int PASS_STATUS_UNQUALIFIED = -1;
    /**
     * Null if the layout has no such view; refreshShow then skips all badge updates.
     */
    private ImageView mIvpassStatus;
    /**
     * Set only by onCourseUpdate. While it is null, refreshShow does nothing, including the call
     * from onCreated.
     */
    private PlatformCourseInfo platformCourseInfo;

    public ELessonPassStatusPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onCreated() {
        // The view must be found before initView triggers the first refresh that touches it.
        findView();
        setListener();
        initView();
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo pInfo) {
        super.onCourseUpdate(pInfo);
        this.platformCourseInfo = pInfo;
        refreshShow();
    }

    private void findView() {
        mIvpassStatus = (ImageView) findViewById(R.id.e_lesson_pass_status);
    }

    private void setListener() {
    }

    private void initView() {
        refreshShow();
    }

    private void refreshShow() {
        if (platformCourseInfo != null) {
            ExtendData extendData = platformCourseInfo.getExData();
            // Without this key, the plugin's visibility is left as it was.
            if (extendData != null && extendData.containsKey("courseinfo_business_type")) {
                // A null business type is treated like an unknown value, which falls to default
                // and shows the plugin.
                String string = (String) extendData.get("courseinfo_business_type");
                switch (string == null ? "" : string) {
                    case "exercise_course":
                        // Only exercise courses hide the plugin. Every other value, including the
                        // listed course types, shows it.
                        hide();
                        break;
                    case "live_course":
                    case "offline_course":
                    case "teaching_course":
                    default:
                        show();
                        break;
                }


            }

            if (mIvpassStatus != null) {
                Boolean isAccessed = platformCourseInfo.getIsAccessed();
                int statusCode = platformCourseInfo.getStatusCode();
                // 10: 课程已发布
                if (isAccessed && statusCode == 10) {
                    int passStatus = platformCourseInfo.getPassStatus();
                    // Status 1 shows the win icon, -1 shows the lose icon, and 0 hides the badge.
                    // Any other value leaves the badge unchanged.
                    switch (passStatus) {
                        case PASS_STATUS_QUALIFIED:
                            mIvpassStatus.setVisibility(View.VISIBLE);
                            mIvpassStatus.setImageResource(R.drawable.e_lesson_pass_status_win);
                            mIvpassStatus.setContentDescription(getContext().getString(R.string.e_lesson_qualified));
                            break;
                        case PASS_STATUS_UNDEFINE:
                            mIvpassStatus.setVisibility(View.GONE);
                            break;
                        case PASS_STATUS_UNQUALIFIED:
                            mIvpassStatus.setVisibility(View.VISIBLE);
                            mIvpassStatus.setImageResource(R.drawable.e_lesson_pass_status_lose);
                            mIvpassStatus.setContentDescription(getContext().getString(R.string.e_lesson_unqualified));
                            break;
                        default:
                            break;
                    }
                } else {
                    // A course that is not accessed, or has any other status code, hides the badge
                    // whatever its pass status.
                    mIvpassStatus.setVisibility(View.GONE);
                }
            }
        }
    }
}
