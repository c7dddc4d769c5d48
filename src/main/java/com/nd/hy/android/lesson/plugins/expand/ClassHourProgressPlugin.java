/*
 * Shows a course's progress as a bar and a text description, both read from keys of the course's
 * extended data on each course update. onCreated looks up the two views and sets a flag, and
 * onCourseUpdate does nothing until that flag is set, so the views are found before they are
 * written. The business type decides whether the plugin is shown or hidden. When
 * CourseLaunchUtil.isVrLanLearn() is true, a finished-over-total resource count is shown;
 * otherwise a period-based progress is shown, with its description chosen by a display type.
 */
package com.nd.hy.android.lesson.plugins.expand;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.hy.android.lesson.utils.StringUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 课时进度插件
 * <p>显示课时数与有效课时数</p>
 */
public class ClassHourProgressPlugin extends AbsCsPlugin {
    private ProgressBar trainProgressBar;
    private TextView trainProgressDesc;
    /**
     * Set once onCreated has found the views; it keeps onCourseUpdate from writing to views that
     * have not been looked up.
     */
    private boolean afterCreat;
    /**
     * 进度状态：未开始
     */
    public final static int PROGRESS_STATUS_NOTSTART = 0;
    /**
     * 进度状态：学习中
     */
    public final static int PROGRESS_STATUS_STUDYING = 1;
    /**
     * 进度状态：已完成
     */
    public final static int PROGRESS_STATUS_COMPLETE = 2;
    /**
     * 进度描述类型：有效课时数/总课时数
     */
    public final static int PERIOD_DISPLAY_TYPE_TIMES = 0;
    /**
     * 进度描述类型：百分比
     */
    public final static int PERIOD_DISPLAY_TYPE_PERCENT = 1;
    /**
     * 进度描述类型：学习资源数/任务总数
     */
    public final static int PERIOD_DISPLAY_TYPE_AMOUNT = 2;

    public ClassHourProgressPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        trainProgressBar = (ProgressBar) findViewById(R.id.course_train_progress_bar);
        trainProgressDesc = (TextView) findViewById(R.id.course_train_progress_desc_tv);
        afterCreat = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo courseInfo) {
        if (afterCreat) {
            ExtendData extendData = courseInfo.getExData();
            // When the business-type key is absent, visibility is left as it was.
            if(extendData!=null&&extendData.containsKey("courseinfo_business_type")){
                String businessType = (String) extendData.get("courseinfo_business_type");
                // A null business type becomes an empty string, which falls to the default case
                // and shows the plugin; only exercise_course hides it.
                switch (businessType == null ? "" : businessType){
                    case "exercise_course": //数因结合的练习课程不显示
                        hide();
                        break;
                    case "teaching_course":
                    case "offline_course":
                    case "live_course":
                        show();
                        break;
                    default://在线课程显示
                        show();
                        break;
                }
            }
            // The (int) casts on Object unbox an Integer, so these keys must hold Integer values:
            // a missing key throws NullPointerException, and another boxed type throws
            // ClassCastException.
            int totalResourceCount = (int) extendData.get("courseInfo_resource_total_count");//课件总数
            int finishResourceCount = (int) extendData.get("courseInfo_finish_resource_count");//已学习完成的课件数
            if (CourseLaunchUtil.isVrLanLearn()) {//展示任务完成进度
                // Integer percentage of finished resources; for example, 3 of 8 gives 300 / 8 = 37
                // after truncation. A total of zero gives 0 instead of dividing by zero.
                trainProgressBar.setProgress(totalResourceCount == 0 ? 0 : finishResourceCount * 100 / totalResourceCount);

                trainProgressDesc.setText(AppContextUtil.getString(R.string.e_lesson_train_course_status, String.valueOf(finishResourceCount),
                        String.valueOf(totalResourceCount), AppContextUtil.getString(R.string.e_lesson_tab_title_task)));
            } else {//其他情况展示学分进度
                // The same rule applies here for Double values. The percent and display type below
                // are read as Integer objects and may be absent.
                double status = (double) extendData.get("courseInfo_effective_period");
                double duration = (double) extendData.get("courseInfo_total_period");
                int progressStatus = (int) extendData.get("courseInfo_prpgress_status");
                Integer progressPercent = (Integer) extendData.get("courseInfo_progress_percent");
                Integer periodDisplayType = (Integer) extendData.get("courseInfo_period_display_type");
                int progress = 0;
                // Completion forces a full bar whatever percent is stored; otherwise a missing
                // percent counts as 0.
                if (progressStatus == PROGRESS_STATUS_COMPLETE) {//已完成
                    progress = 100;
                } else if (progressPercent == null) {//未完成
                    progress = 0;
                } else {
                    progress = progressPercent;
                }
                //根据描述类型展示
                if (periodDisplayType != null) {
                    // An unknown display type leaves the description text unchanged, while the bar
                    // is still set below.
                    switch (periodDisplayType) {
                        case PERIOD_DISPLAY_TYPE_TIMES:
                            setDescPercent(status, duration);
                            break;
                        case PERIOD_DISPLAY_TYPE_PERCENT:
                            trainProgressDesc.setText(StringUtil.getAppContextString(R.string.e_lesson_schedule_percent, progress));
                            break;
                        case PERIOD_DISPLAY_TYPE_AMOUNT:
                            // Shows finished resources over total resources, using the same counts
                            // as the task branch.
                            trainProgressDesc.setText(StringUtil.getAppContextString(R.string.e_lesson_schedule_amount, finishResourceCount, totalResourceCount));
                            break;
                        default:
                            break;
                    }
                } else {//未设置。默认展示有效学分/总学分
                    setDescPercent(status, duration);
                }
                // In the period branch the bar is set after the description, whichever display
                // type was chosen.
                trainProgressBar.setProgress(progress);
            }
        }
    }

    /**
     * String.valueOf on a double keeps the decimal, so an effective period of 2 over 4 shows as
     * 2.0 and 4.0, followed by the unit string.
     */
    private void setDescPercent(double status, double duration) {
        String unit = StringUtil.getAppContextString(R.string.e_lesson_train_course_unit);
        trainProgressDesc.setText(StringUtil.getAppContextString(R.string.e_lesson_schedule_hours, String.valueOf(status)
                , String.valueOf(duration), unit));
    }
}
