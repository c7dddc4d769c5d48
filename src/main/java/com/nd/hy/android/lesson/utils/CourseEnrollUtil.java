/*
 * Turns a course status code into the hint shown when the course cannot be studied yet. For one
 * case it also fires an enrollment request in the background. getUnLearnTip chooses among three
 * outcomes: a course-over text, a choose-to-enroll hint, or null for no hint. When it calls
 * requestEnroll instead of returning a hint, the result comes back later through MethodBridgeUtil
 * refresh calls on the main thread.
 */
package com.nd.hy.android.lesson.utils;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.core.utils.CourseAnalyticsUtil;
import com.nd.hy.android.lesson.data.model.BatchResultVoBusinessCourseUserVo;
import com.nd.hy.android.lesson.data.store.BatchResultVoBusinessCourseUserVoStore;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 课程注册工具
 */
public class CourseEnrollUtil {


    /**
     * Only status code 1 shows the enroll container.
     */
    public static boolean isShowEnrollContainer(int statusCode) {
        return statusCode == 1;
    }

    /**
     * Returns null for status 10. It also returns null for status 0 when isAccessed is false,
     * which starts requestEnroll as a side effect. Status 12 gives the course-over text, and every
     * other code gives the choose-to-enroll hint.
     */
    public static String getUnLearnTip(String courseId, Boolean isAccessed, int statusCode) {
        Context context = AppContextUtil.getContext();

        String unLearnTip = null;
        if (statusCode == 12) {
            unLearnTip = context.getString(R.string.e_lesson_course_over);
        } else if (isShowEnrollContainer(statusCode)) {
            unLearnTip = context.getString(R.string.e_lesson_enroll_hint_choice_enroll);
        } else {
            switch (statusCode) {
                case 0:
                    if (!isAccessed) {
                        // The early return skips the hint, so the caller gets null while the
                        // enrollment request runs in the background.
                        requestEnroll(courseId);
                        return unLearnTip;
                    }
                    unLearnTip = context.getString(R.string.e_lesson_enroll_hint_choice_enroll);
                    break;
                case 10:
                    break;
                default:
                    unLearnTip = context.getString(R.string.e_lesson_enroll_hint_choice_enroll);
                    break;
            }
        }
        return unLearnTip;
    }


    /**
     * Does nothing when no user is logged in. Otherwise it records an analytics event and sends a
     * batch request whose user list holds only the current user.
     */
    public static void requestEnroll(String courseId) {
        if (UCManagerUtil.isUserLogin()) {
            CourseAnalyticsUtil.ele2CourseApply();
            String userId = UCManagerUtil.getUserId();
            ArrayList<String> userIds = new ArrayList<>();
            userIds.add(userId);
            // The network call runs on the IO scheduler and its callbacks run on the Android main
            // thread.
            BatchResultVoBusinessCourseUserVoStore.get(courseId, userId, userIds).network()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<BatchResultVoBusinessCourseUserVo>>() {
                        @Override
                        public void call(List<BatchResultVoBusinessCourseUserVo> batchResultVoBusinessCourseUserVos) {
                            // On success the enrollment state is refreshed; on error the whole
                            // course info is refreshed instead.
                            MethodBridgeUtil.refreshEnroll();
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            MethodBridgeUtil.refreshCourseInfo();
                        }
                    });
        }
    }
}
