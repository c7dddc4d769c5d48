/*
 * Shows an exercise area for courses whose extend data marks them as exercise courses, and hides
 * itself for any other business type. Each onCourseUpdate stores the course info and calls
 * refreshView. refreshView throttles passes to at most one per second. It then asks the exercise
 * component, through AppFactory events carrying a MapScriptable, either to add its top view into
 * the fragment container or to refresh the view already there. Both events carry the course id,
 * whether the exercise can start and the unlearn tip.
 */
package com.nd.hy.android.lesson.plugins.expand;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.sdp.ComponentHelper;
import com.nd.hy.android.lesson.utils.CourseEnrollUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 课程绑定习题
 */
public class CourseExercisePlugin extends AbsCsPlugin {

    private FrameLayout        mContainer;
    private PlatformCourseInfo mPlatformCourseInfo;
    /**
     * Time of the last accepted refresh pass in milliseconds. It starts at 0, so the first pass is
     * not throttled.
     */
    private long               mLastTime;
    private TextView           mTvHint;

    /**
     * 构造函数
     * @param context 上下文
     * @param pluginEntry 插件配置
     */
    public CourseExercisePlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        // Only the views are looked up here; content appears on the first onCourseUpdate.
        super.onCreated();
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mContainer = (FrameLayout) findViewById(R.id.fragment);
        mTvHint =  (TextView)findViewById(R.id.tv_hint);
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo platformCourseInfo) {
        super.onCourseUpdate(platformCourseInfo);
        mPlatformCourseInfo = platformCourseInfo;
        refreshView();
    }

    /**
     * 刷新课程视图
     */
    private void refreshView() {
        // Missing info, missing extend data or a missing business type key ends the pass before
        // the throttle, so these cases leave mLastTime unchanged.
        if (mPlatformCourseInfo == null) {
            return;
        }

        ExtendData extendData = mPlatformCourseInfo.getExData();

        if (extendData == null) {
            return;
        }

        if (!extendData.containsKey("courseinfo_business_type")) {
            return;
        }
        // Passes less than 1000 ms after the last accepted one are dropped, not deferred. For
        // example, with passes at 5000 and 5600 ms only the first runs, and the newer info is
        // shown only when a later update arrives.
        long nowTime = System.currentTimeMillis();
        // 刷新间隔至少1s
        if (nowTime - mLastTime < 1000) {
            return;
        }
        mLastTime = nowTime;
        String type = (String) extendData.get("courseinfo_business_type");
        // A non-String value throws ClassCastException. A null value is treated like an
        // unknown type, since containsKey alone does not rule it out.
        switch (type == null ? "" : type) {
            case "exercise_course":
                show();
                if (ComponentHelper.isExerciseCourseComponentExist()) {
                    // A non-empty container means the top view was already added, so only a
                    // refresh event is sent.
                    if (mContainer.getChildCount() > 0) {
                        refreshExerciseView(mPlatformCourseInfo);
                    } else {
                        addExerciseView(mPlatformCourseInfo);
                    }
                    mTvHint.setVisibility(View.GONE);
                } else {
                    mTvHint.setVisibility(View.VISIBLE);
                }
                break;
            // These three types fall through to default, so every type other than exercise_course
            // hides the plugin.
            case "teaching_course":
            case "live_course":
            case "offline_course":
            default:
                hide();
                break;
        }
    }

    /**
     * 添加课程习题视图
     * @param platformCourseInfo 课程对象
     */
    private void addExerciseView(PlatformCourseInfo platformCourseInfo) {
        Context context = getContext();
        // Requires a FragmentActivity, because its support FragmentManager is put into the event
        // data together with the container id R.id.fragment.
        if (context instanceof FragmentActivity && platformCourseInfo != null) {
            int courseScheduleStatus = platformCourseInfo.getStatusCode();
            Boolean isAccessed = platformCourseInfo.getIsAccessed();
            String courseId = platformCourseInfo.getCourseId();
            MapScriptable data = new MapScriptable();
            data.put("course_id", courseId);
            // A non-null tip from CourseEnrollUtil.getUnLearnTip sets can_start_exercise to false.
            // The tip itself is sent too, and it is null when starting is allowed.
            String hintMessage = CourseEnrollUtil.getUnLearnTip(courseId, isAccessed, courseScheduleStatus);
            if (hintMessage != null) {
                data.put("can_start_exercise", false);
            } else {
                data.put("can_start_exercise", true);
            }
            data.put("unlearn_tip", hintMessage);
            data.put("fragment_manager", ((FragmentActivity) context).getSupportFragmentManager());
            data.put("container_id", R.id.fragment);
            AppFactory.instance().triggerEvent(getContext(), "com.nd.ele.exercise.AddExerciseTopView", data);
        }
    }

    /**
     * 刷新课程习题视图
     * @param platformCourseInfo 课程对象
     */
    private void refreshExerciseView(PlatformCourseInfo platformCourseInfo) {
        // Unlike addExerciseView, this has no context check and sends no fragment manager or
        // container id. It is only called once the container already has children.
        int courseScheduleStatus = platformCourseInfo.getStatusCode();
        Boolean isAccessed = platformCourseInfo.getIsAccessed();
        String courseId = platformCourseInfo.getCourseId();
        MapScriptable data = new MapScriptable();
        data.put("course_id", courseId);
        String hintMessage = CourseEnrollUtil.getUnLearnTip(courseId, isAccessed, courseScheduleStatus);
        if (hintMessage != null) {
            data.put("can_start_exercise", false);
        } else {
            data.put("can_start_exercise", true);
        }
        data.put("unlearn_tip", hintMessage);
        AppFactory.instance().triggerEvent(getContext(), "com.nd.ele.exercise.RefreshTopView", data);
    }
}
