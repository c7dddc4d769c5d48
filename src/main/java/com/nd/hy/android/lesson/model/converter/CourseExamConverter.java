/*
 * Builds the exam rows shown for a course. Each BusinessCourseExamItem becomes a CourseExamVM
 * holding a formatted duration, a status label, an ExamStatus, a begin or end time line, a score
 * line and click flags. convertToList chooses per item between a reduced mapping used when no user
 * is logged in and the full mapping. The full mapping runs setByStatus, then setScore, then the
 * registration and click checks. Status and time come from the user exam status code through two
 * nested switches, with a separate branch when the exam source type is 1. All text comes from
 * string resources through the passed Context, and dates go through getTime.
 */
package com.nd.hy.android.lesson.model.converter;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.data.model.BusinessCourseExam;
import com.nd.hy.android.lesson.data.model.BusinessCourseExamItem;
import com.nd.hy.android.lesson.model.CourseExamVM;
import com.nd.hy.android.lesson.utils.DateUtil;
import com.nd.hy.android.lesson.utils.ExamBusinessUtil;
import com.nd.hy.android.lesson.utils.NumUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CourseExamConverter {

    public CourseExamConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将BusinessCourseExam转为List<E>
     *
     * @param context    上下文
     * @param courseExam BusinessCourseExam
     * @return List<CourseExamVM>
     */
    public List<CourseExamVM> convertToList(Context context, BusinessCourseExam courseExam) {
        // The returned list is never null: a null exam, a null item list or an empty list all give
        // an empty list.
        List<CourseExamVM> result = new ArrayList<>();
        if (courseExam == null ||
                courseExam.getItems() == null ||
                courseExam.getItems().size() <= 0) {
            return result;
        }
        for (BusinessCourseExamItem item : courseExam.getItems()) {
            // Logged-in users get status, score and registration data; otherwise only the fields
            // that need no user exam record are filled.
            if(UCManagerUtil.isUserLogin()){
                result.add(convertToVm(context, item));
            } else {
                result.add(converToVmNoUser(context, item));
            }

        }
        return result;
    }

    /**
     * Fills only id, name, duration, the end time and the source and business types. Status text
     * and score stay unset, examStatus is UNKNOWN and the row is always clickable, so no user exam
     * record is read.
     */
    public CourseExamVM converToVmNoUser(Context context, BusinessCourseExamItem courseExamItem) {

        CourseExamVM courseExamVM = new CourseExamVM();
        courseExamVM.id = courseExamItem.getCourseExamId();
        courseExamVM.name = courseExamItem.getTitle();

        // A zero duration stores null instead of a formatted string; any nonzero value goes
        // through formatRemainTime and then into the e_lesson_exam_hour template.
        int duration = courseExamItem.getDuration();
        if (duration != 0) {
            String remianTime = ExamBusinessUtil.formatRemainTime(context, (courseExamItem).getDuration());
            courseExamVM.duration = context.getResources().getString(R.string.e_lesson_exam_hour, remianTime);
        } else {
            courseExamVM.duration = null;
        }

        // The time line here always uses the end time, since no status is known that could select
        // the begin time.
        courseExamVM.time = getTime(context, courseExamItem.getEndTime(), R.string.e_lesson_exam_end_time);
        courseExamVM.examStatus = CourseExamVM.ExamStatus.UNKNOWN;
        courseExamVM.enableClick = true;
        courseExamVM.examSourceType = courseExamItem.getExamSourceType();
        courseExamVM.businessType = courseExamItem.getBusinessType();
        return courseExamVM;
    }

    /**
     * Full mapping for a logged-in user. Unless the source type is 1, the item must carry a user
     * exam record, because both setByStatus and setScore call getUserExamVo() and dereference the
     * result.
     */
    public CourseExamVM convertToVm(Context context, BusinessCourseExamItem courseExamItem) {

        CourseExamVM courseExamVM = new CourseExamVM();
        courseExamVM.id = courseExamItem.getCourseExamId();
        courseExamVM.name = courseExamItem.getTitle();

        int duration = courseExamItem.getDuration();
        if (duration != 0) {
            String remianTime = ExamBusinessUtil.formatRemainTime(context, (courseExamItem).getDuration());
            courseExamVM.duration = context.getResources().getString(R.string.e_lesson_exam_hour, remianTime);
        } else {
            courseExamVM.duration = null;
        }

        // setByStatus fills status, examStatus and time, and setScore fills hasScore, isPassed and
        // score from the item alone, so the two calls do not depend on each other's output.
        setByStatus(context, courseExamVM, courseExamItem);
        setScore(context, courseExamVM, courseExamItem);

        courseExamVM.isRegist = isRegistStatus(courseExamItem);
        courseExamVM.enableClick = isEnableClick(courseExamItem);
        // 需要自动默认报名且符合报名条件
        courseExamVM.isNeedAutoAccess = isNeedAutoAccess(courseExamItem);
        courseExamVM.examSourceType = courseExamItem.getExamSourceType();
        courseExamVM.businessType = courseExamItem.getBusinessType();

        return courseExamVM;
    }

    /**
     * 设置考试进行中状态
     *
     * @param context       上下文
     * @param courseExamVM  授课考试
     * @param courseExamItem 授课考试项
     */
    private void setExamStart(Context context, CourseExamVM courseExamVM, BusinessCourseExamItem courseExamItem) {
        // The start, continue, need-correct, no-chance and retry setters all share this shape: a
        // status string, the matching ExamStatus, and the end time formatted with the end-time
        // template.
        courseExamVM.status = context.getResources().getString(R.string.e_lesson_exam_status_start);
        courseExamVM.examStatus = CourseExamVM.ExamStatus.START;
        courseExamVM.time = getTime(context, courseExamItem.getEndTime(),
                R.string.e_lesson_exam_end_time);
    }

    /**
     * 设置考试继续状态
     *
     * @param context       上下文
     * @param courseExamVM  授课考试
     * @param courseExamItem 授课考试项
     */
    private void setExamContinue(Context context, CourseExamVM courseExamVM, BusinessCourseExamItem courseExamItem) {
        courseExamVM.status = context.getResources().getString(R.string.e_lesson_exam_status_continue);
        courseExamVM.examStatus = CourseExamVM.ExamStatus.CONTINUE;
        courseExamVM.time = getTime(context, courseExamItem.getEndTime(),
                R.string.e_lesson_exam_end_time);
    }

    /**
     * 设置考试需批改状态
     *
     * @param context      上下文
     * @param courseExamVM  授课考试
     * @param courseExamItem  授课考试项
     */
    private void setExamNeedCorrect(Context context, CourseExamVM courseExamVM, BusinessCourseExamItem courseExamItem) {
        courseExamVM.status = context.getResources().getString(R.string.e_lesson_exam_status_need_correct);
        courseExamVM.examStatus = CourseExamVM.ExamStatus.NEED_CORRECT;
        courseExamVM.time = getTime(context, courseExamItem.getEndTime(),
                R.string.e_lesson_exam_end_time);
    }

    /**
     * 设置考试没有机会状态
     *
     * @param context      上下文
     * @param courseExamVM 授课考试
     * @param courseExamItem 授课考试项
     */
    private void setExamNoChance(Context context, CourseExamVM courseExamVM, BusinessCourseExamItem courseExamItem) {
        courseExamVM.status = context.getResources().getString(R.string.e_lesson_exam_status_no_chance);
        courseExamVM.examStatus = CourseExamVM.ExamStatus.NO_CHANCE;
        courseExamVM.time = getTime(context, courseExamItem.getEndTime(),
                R.string.e_lesson_exam_end_time);
    }

    /**
     * 设置考试重试状态
     *
     * @param context       上下文
     * @param courseExamVM   授课考试
     * @param courseExamItem 授课考试项
     */
    private void setExamRetry(Context context, CourseExamVM courseExamVM, BusinessCourseExamItem courseExamItem) {
        courseExamVM.status = context.getResources().getString(R.string.e_lesson_exam_status_retry);
        courseExamVM.examStatus = CourseExamVM.ExamStatus.RETRY;
        courseExamVM.time = getTime(context, courseExamItem.getEndTime(),
                R.string.e_lesson_exam_end_time);
    }


    /**
     * 设置考试课时不足状态
     *
     * @param context       上下文
     * @param courseExamVM   授课考试
     * @param courseExamItem 授课考试项
     */
    private void setExamInsufficientHours(Context context, CourseExamVM courseExamVM, BusinessCourseExamItem courseExamItem) {
        courseExamVM.status = context.getResources().getString(R.string.e_lesson_exam_status_insufficient_hours);
        courseExamVM.examStatus = CourseExamVM.ExamStatus.INSUFFICIENT_HOURS;
        // Unlike the other setters, time here holds the required progress percentage rather than a
        // date. The percent sign is appended after formatting, so a condition of 80 becomes the
        // formatted template text followed by "%".
        courseExamVM.time = context.getResources().getString(R.string.e_lesson_exam_need_progress_percent, courseExamItem.getProgressPercentCondition());
        courseExamVM.time += "%";
    }

    /**
     * 是否可点击
     *
     * @param courseExamItem 授课考试项
     * @return 是否可点击
     */
    private boolean isEnableClick(BusinessCourseExamItem courseExamItem) {
        // 不是“已报名状态”且没有“需要自动报名”的考试，是不可点击的
        if (!isRegistStatus(courseExamItem) &&
                !isNeedAutoAccess(courseExamItem)) {
            // 没有报名并不是自动报名的考试是不可以点击的
            return false;
        }
        // 课时不足的情况下，是不可点击的
        if (isInsufficientHours(courseExamItem)) {
            // 课时不足的考试是不可以点击的
            return false;
        }
        // Reached only when the item is accessed or needs auto access, and the hours check did not
        // block it.
        return true;
    }

    /**
     * 课时是否不足，当前始终为否
     * @param courseExamItem 授课考试项
     * @return 课时是否不足
     */
    private boolean isInsufficientHours(BusinessCourseExamItem courseExamItem) {

       return false;
    }

    /**
     * 考试是否需要自动报名，当前始终为否
     * @param courseExamItem 授课考试项
     * @return 需要自动报名
     */
    private boolean isNeedAutoAccess(BusinessCourseExamItem courseExamItem) {
        return false;
    }

    /**
     * 是否是报名状态
     * @param courseExamItem 授课考试项
     * @return 是否是报名状态
     */
    private boolean isRegistStatus(BusinessCourseExamItem courseExamItem) {
        // Both isRegist and the first check in isEnableClick read this flag, so they agree for the
        // same item.
        return courseExamItem.getIsAccessed();
    }

    /**
     * @param context        上下文
     * @param courseExamVM   授课考试
     * @param courseExamItem 授课考试项
     */
    private void setByStatus(Context context, CourseExamVM courseExamVM, BusinessCourseExamItem courseExamItem) {

        // 在线考试无考试状态，返回未知前端显示时间
        if (courseExamItem.getExamSourceType() == 1) {
            // Source type 1 skips the status code switch entirely. examStatus becomes UNKNOWN, no
            // status text is set, and the time shows the end time.
            courseExamVM.examStatus = CourseExamVM.ExamStatus.UNKNOWN;
            courseExamVM.time = getTime(context, courseExamItem.getEndTime(),
                    R.string.e_lesson_exam_end_time);
            return;
        }

        // Codes not listed here fall through to setStatusInExam, which handles its own set of
        // codes. A code that matches neither switch sets nothing.
        switch (courseExamItem.getUserExamVo().getStatus()) {
            // Codes 0 and 101 leave status, examStatus and time untouched, so they keep whatever
            // CourseExamVM holds after construction.
            case 0:
            case 101:
                break;

            case 1:
                // 未到时间未开始考试
                courseExamVM.status = context.getResources().
                        getString(R.string.e_lesson_exam_status_upcoming);
                courseExamVM.examStatus = CourseExamVM.ExamStatus.UPCOMING;
                // Only this upcoming case formats the begin time with the start-time template;
                // every other status shows the end time.
                courseExamVM.time = getTime(context, courseExamItem.getBeginTime(),
                        R.string.e_lesson_exam_start_time);

                break;

            case 64:
                // 设置考试结束状态
                courseExamVM.status = context.getResources().
                        getString(R.string.e_lesson_exam_status_finished);
                courseExamVM.examStatus = CourseExamVM.ExamStatus.FINISHED;
                courseExamVM.time = getTime(context, courseExamItem.getEndTime(),
                        R.string.e_lesson_exam_end_time);
                break;

            case 96:
                // 设置考试结束状态，并显示分数
                courseExamVM.status = context.getResources().
                        getString(R.string.e_lesson_exam_status_finished);
                // Uses the same label and time as code 64; only the ExamStatus value differs.
                courseExamVM.examStatus = CourseExamVM.ExamStatus.FINISHED_AND_SCORE;
                courseExamVM.time = getTime(context, courseExamItem.getEndTime(),
                        R.string.e_lesson_exam_end_time);
                break;

            default:
                // 其余为考试中的状态
                setStatusInExam(context, courseExamVM, courseExamItem);
                break;
        }

    }

    /**
     * @param context        上下文
     * @param courseExamVM   授课考试
     * @param courseExamItem 授课考试项
     */
    private void setStatusInExam(Context context, CourseExamVM courseExamVM, BusinessCourseExamItem courseExamItem) {

        // The progress check runs before the code switch so that, when it holds, the
        // insufficient-hours state replaces whatever the status code would set.
        if ((isRegistStatus(courseExamItem) || isNeedAutoAccess(courseExamItem))
                && isInsufficientHours(courseExamItem)) {
            // 未完成，且需要满足课时完成百分比方可进
            setExamInsufficientHours(context, courseExamVM, courseExamItem);
            return;
        }

        switch (courseExamItem.getUserExamVo().getStatus()) {
            // Codes 4 and 112 both map to START, and codes 16 and 80 below both map to
            // NEED_CORRECT.
            case 4:
            case 112:
                // 设置开始考试状态
                setExamStart(context, courseExamVM, courseExamItem);
                break;

            case 8:
                // 设置考试继续状态
                setExamContinue(context, courseExamVM, courseExamItem);
                break;

            case 16:
            case 80:
                // 设置考试需批改状态
                setExamNeedCorrect(context, courseExamVM, courseExamItem);
                break;


            case 32:

                // For code 32 the user's exam chance decides the outcome: exactly 0 gives
                // NO_CHANCE, and any other value, including a negative one, gives RETRY.
                if(courseExamItem.getUserExamVo().getExamChance() == 0){
                    // 设置考试没有机会状态

                    setExamNoChance(context, courseExamVM, courseExamItem);
                } else {
                    // 设置考试重试状态
                    setExamRetry(context, courseExamVM, courseExamItem);
                }
                break;

            // Codes not listed leave the view model as setByStatus found it.
            default:
                break;
        }
    }

    /**
     * 获取带有时间的日期字符串
     * @param context 上下文
     * @param time 时间字符串
     * @param timeId 格式id
     * @return 带有时间的日期字符串
     */
    private String getTime(Context context, String time, int timeId){
        String result;
        // Empty or null input returns "" without touching resources. A string that DateUtil cannot
        // parse also returns "", after printing the stack trace, so callers never get null.
        if(TextUtils.isEmpty(time)){
            result = "";
        } else {
            try {
                String startTime = DateUtil.getYyyyMmDdHhMm(time);
                // The formatted date fills the template named by timeId, which callers pass as
                // either the start-time or the end-time string.
                result = context.getResources().getString(timeId, startTime);
            } catch (ParseException e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }

    /**
     * Reads the score from a different record depending on source type: for type 1, the
     * OnlineExamUserVo highest score; otherwise, the max user data of the user exam record. When
     * hasScore is false, isPassed and score are left unset.
     */
    private void setScore(Context context, CourseExamVM courseExamVM, BusinessCourseExamItem courseExamItem) {

        if (courseExamItem.getExamSourceType() == 1) {
            courseExamVM.hasScore = isOnlineExamHasScore(courseExamItem);
            if (courseExamVM.hasScore) {
                BusinessCourseExamItem.OnlineExamUserVo examUserVo = courseExamItem.getOnlineExamUserVo();
                // Online exams take the pass flag from the record itself, while the standard path
                // below compares against the passing score in isPass.
                courseExamVM.isPassed = examUserVo.isPassed();
                String score = NumUtil.decimalFormatScore(examUserVo.getHighestScore(), 2);
                if (courseExamVM.isPassed) {
                    courseExamVM.score = context.getString(R.string.e_lesson_exam_pass_score, score);
                } else {
                    courseExamVM.score = context.getString(R.string.e_lesson_exam_no_pass_score, score);
                }
            }
        } else {
            courseExamVM.hasScore = isStandardExamHasScore(courseExamItem);
            if (courseExamVM.hasScore) {
                courseExamVM.isPassed = isPass(courseExamItem);
                String score = NumUtil.decimalFormatScore(courseExamItem.getUserExamVo().getMaxUserData().getScore(), 2);
                if (courseExamVM.isPassed) {
                    courseExamVM.score = context.getString(R.string.e_lesson_exam_pass_score, score);
                } else {
                    courseExamVM.score = context.getString(R.string.e_lesson_exam_no_pass_score, score);
                }
            }
        }

    }

    private boolean isPass(BusinessCourseExamItem courseExamItem) {
       // Passing is inclusive: a best score of 60 against a passing score of 60 counts as passed.
       return courseExamItem.getUserExamVo().getMaxUserData().getScore() >= courseExamItem.getPassingScore();
    }

    /**
     * 是否有分数
     *
     * @param courseExamItem 授课考试项
     * @return 是否有分数
     */
    private boolean isStandardExamHasScore(BusinessCourseExamItem courseExamItem) {
        // True only when max user data exists and the user's exam chance is below the item's exam
        // chance. For example, with an item chance of 3, a user chance of 2 gives true, and 3 or
        // more gives false.
        return !(courseExamItem.getUserExamVo().getMaxUserData() == null ||
                courseExamItem.getUserExamVo().getExamChance() >= courseExamItem.getExamChance());
    }

    /**
     * 是否有分数
     *
     * @param courseExamItem 授课考试项
     * @return 是否有分数
     */
    private boolean isOnlineExamHasScore(BusinessCourseExamItem courseExamItem) {
        BusinessCourseExamItem.OnlineExamUserVo userVo = courseExamItem.getOnlineExamUserVo();
        // Any one of these hides the score: a missing record, a session count of zero or less, or
        // both highest score and highest accuracy null. A record with only accuracy set still
        // counts as having a score.
        if (userVo == null ||
                userVo.getUserExamSessionCount() <= 0L ||
                (userVo.getHighestScore() == null && userVo.getHighestAccuracy() == null)) {
            return false;
        } else {
            return true;
        }
    }


}
