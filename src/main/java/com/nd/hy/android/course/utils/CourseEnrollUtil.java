/*
 * Decides whether the course page shows its enrollment area and which hint text to show, and
 * enrolls the user automatically in one status and registration case. getUnLearnTip calls
 * isShowEnrollContainer first and may start requestEnroll, which runs the access request off the
 * main thread and refreshes views on the result.
 */
package com.nd.hy.android.course.utils;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.data.store.CourseAccessStore;
import com.nd.hy.android.lesson.utils.MethodBridgeUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CourseEnrollUtil {

    public CourseEnrollUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 是否显示排课选课区域
     * @param isAccess 是否访问过了
     * @param regType 课程提供的配置
     * @param courseStatus 课程状态
     * @return
     */
    public static boolean isShowEnrollContainer(Boolean isAccess, int regType, int courseStatus) {
        // A null isAccess yields false. Otherwise the result is true only for unaccessed courses
        // whose regType is neither 1 nor 4 and whose status is not 23.
        return isAccess != null && !isAccess &&
                regType != 1 &&
                regType != 4 &&
                courseStatus != 23;
    }

    /**
     * 选课卡片提示语
     * @param course_id 课程ID
     * @param isAccess 是否访问过了
     * @param regType 课程提供的配置
     * @param courseStatus 课程状态
     * @param title 字段type=1 代表其中一个章节，type=2 代表多个章节
     * @return
     */
    public static String getUnLearnTip(String course_id, Boolean isAccess, int regType, int courseStatus, String title, int type, Object isPassAll) {
        String unLearnTip = null;

        boolean showEnroll = isShowEnrollContainer(isAccess, regType, courseStatus);

        // When the area is hidden, status 0 with regType 1 enrolls at once and status 20 shows
        // nothing, and both return null. Example: isAccess true, regType 1, status 0 calls
        // requestEnroll and returns null.
        if(!showEnroll) {
            switch (courseStatus) {
                case 0:
                    if(regType == 1) {
                        requestEnroll(course_id);
                        return unLearnTip;
                    }
                    break;
                case 20:
                    return unLearnTip;
            }
        }

        // Every remaining path reads a string resource, so the application context must be set.
        Context context = AppContextUtil.getContext();
        if(courseStatus == 22) {
            unLearnTip = context.getString(R.string.course_course_over);
        } else if(courseStatus == 23) {
            // Within status 23, type 1 always returns the or-unlock hint with title; type 2
            // returns the and-unlock hint only when isPassAll is false.
            if(type == 1){ //根据后台不能判断是不是通过所有，要判断每个下面才能判断
                return context.getString(R.string.course_stock_or_unlock_content,title);
            } else if(type == 2 && isPassAll != null){
                // This is an unboxing cast: isPassAll must be a Boolean, or it throws
                // ClassCastException.
                boolean passAll = (boolean) isPassAll;
                if(!passAll) {
                    return context.getString(R.string.course_stock_and_unlock_content,title);
                }
            }
            unLearnTip = context.getString(R.string.course_course_unlock_tip);
        } else {
            // Covers every status except 22 and 23; for example, isAccess false, regType 2, status
            // 0 lands here.
            unLearnTip = context.getString(R.string.course_enroll_hint_choice_enroll);
        }

        return unLearnTip;
    }
        /**
     * 选课
     * @param courId
     */
    public static void requestEnroll(String courId){
        // Logged-out users get nothing: no analytics event and no request.
        if(UCManagerUtil.isUserLogin()){
            CourseAnalyticsUtil.ele2CourseApply();

            // The request runs on the io scheduler and the callbacks run on the main thread.
            // Success refreshes enrollment state; failure refreshes course info instead.
            CourseAccessStore.get(courId).network().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(String s) {
                            MethodBridgeUtil.refreshEnroll();

                        }
                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Throwable throwable) {
                            MethodBridgeUtil.refreshCourseInfo();
                        }
                    });
        }
    }

}
