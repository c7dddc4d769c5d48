/*
 * Turns a server CourseExam response into the CourseExamVM rows that the exam list shows.
 * convertToList chooses, item by item, between a full conversion for logged-in users and a reduced
 * one otherwise. The full path fills in duration, then status and time through setByStatus and
 * setStatusInExam, then score, then the registration and click flags. Online exams (examSourceType
 * 1) read isAccessed and onlineExamUserVo. Standard exams read status codes, study-hour and chance
 * data from userExamVo. getTime formats each date into a localized string.
 */
package com.nd.hy.android.course.model.converter;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.course.model.CourseExamVM;
import com.nd.hy.android.course.utils.DateUtil;
import com.nd.hy.android.course.utils.ExamBusinessUtil;
import com.nd.hy.android.course.utils.NumUtil;
import com.nd.hy.android.elearning.course.data.model.CourseExam;
import com.nd.hy.android.elearning.course.data.model.CourseExamItem;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器传输数据模型CourseExam转CourseExamVM
 */
public class CourseExamConverter {

    public CourseExamConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<CourseExamVM> convertToList(Context context, CourseExam courseExam) {
        List<CourseExamVM> examVMs = new ArrayList<>();
        // A null exam, null items or empty items all give an empty list, never null.
        if (courseExam != null && courseExam.getItems() != null && courseExam.getItems().size() > 0) {
            for (CourseExamItem item : courseExam.getItems()) {
                // The login state is checked again for each item, and it decides whether status
                // and score data are used.
                if (UCManagerUtil.isUserLogin()){
                    examVMs.add(convertToVm(context, item));
                }else {
                    examVMs.add(converToVmNoUser(context, item));
                }
            }
        }
        return examVMs;
    }

    /**
     * 未登陆返回考试数据
     * @param context
     * @param item
     * @return
     */
    public CourseExamVM converToVmNoUser(Context context, CourseExamItem item) {
        // Uses no user data: the status and score stay unset, the time shows the end date and the
        // row is always clickable.
        CourseExamVM vm = new CourseExamVM();
        vm.id = item.getId();
        vm.name = item.getTitle();

        // 考试时长
        if (item.getDuration() == 0){
            // A duration of 0 stores null. Any other value is formatted by
            // ExamBusinessUtil.formatRemainTime and wrapped in the course_exam_hour string.
            vm.duration = null;
        }else{
            String duration = ExamBusinessUtil.formatRemainTime(context, item.getDuration());
            vm.duration = context.getResources().getString(R.string.course_exam_hour, duration);
        }
        // 默认结束时间
        vm.time = getTime(context, item.getEndTime(),R.string.course_exam_end_time);
        // Assigned explicitly even though UNKNOWN is already the field's default.
        vm.examStatus = CourseExamVM.ExamStatus.UNKNOWN;
        vm.enableClick = true;
        vm.examSourceType = item.getExamSourceType();
        vm.businessType = item.getBusinessType();
        return vm;
    }

    /**
     * 数据转换
     * @param context 上下文
     * @param item 数据源
     * @return 数据模型
     */
    public CourseExamVM convertToVm(Context context, CourseExamItem item) {
        // setByStatus writes status, examStatus and time, and setScore writes the score fields.
        // The three flags below read only the item, so their order does not matter.
        CourseExamVM vm = new CourseExamVM();
        vm.id = item.getId();
        vm.name = item.getTitle();

        // 考试时长
        if (item.getDuration() == 0){
            vm.duration = null;
        }else{
            String duration = ExamBusinessUtil.formatRemainTime(context, item.getDuration());
            vm.duration = context.getResources().getString(R.string.course_exam_hour, duration);
        }

        // 页面status状态逻辑
        setByStatus(context, vm, item);

        setScore(context, vm, item);

        vm.isRegist = isRegistStatus(item);
        // A standard exam is clickable when it is registered or auto-access and has enough study
        // hours. For example, an exam that is not registered, with course regist type 1 and enough
        // hours, is clickable. An online exam is clickable when it is accessed.
        vm.enableClick = isEnableClick(item);
        vm.isNeedAutoAccess = isNeedAutoAccess(item);
        vm.examSourceType = item.getExamSourceType();
        vm.businessType = item.getBusinessType();
        return vm;
    }

    /**
     * 考试开始或有成绩
     * @param context
     * @param vm
     * @param item
     */
    private void setExamStart(Context context, CourseExamVM vm, CourseExamItem item){
        // Like the other setExam helpers except setExamInsufficientHours, this puts the exam's end
        // time in the time label.
        vm.status = context.getResources().getString(R.string.course_exam_status_start);
        vm.examStatus = CourseExamVM.ExamStatus.START;
        vm.time = getTime(context, item.getEndTime(),R.string.course_exam_end_time);
    }

    /**
     * 可继续考试状态
     * @param context
     * @param vm
     * @param item
     */
    private void setExamContinue(Context context, CourseExamVM vm, CourseExamItem item){
        vm.status = context.getResources().getString(R.string.course_exam_status_continue);
        vm.examStatus = CourseExamVM.ExamStatus.CONTINUE;
        vm.time = getTime(context, item.getEndTime(),R.string.course_exam_end_time);
    }

    /**
     * 需要批改状态
     * @param context
     * @param vm
     * @param item
     */
    private void setExamNeedCorrect(Context context, CourseExamVM vm, CourseExamItem item){
        vm.status = context.getResources().getString(R.string.course_exam_status_need_correct);
        vm.examStatus = CourseExamVM.ExamStatus.NEED_CORRECT;
        vm.time = getTime(context, item.getEndTime(),R.string.course_exam_end_time);
    }

    /**
     * 已经结束且没有考试次数了
     * @param context
     * @param vm
     * @param item
     */
    private void setExamNoChance(Context context, CourseExamVM vm, CourseExamItem item){
        vm.status = context.getResources().getString(R.string.course_exam_status_no_chance);
        vm.examStatus = CourseExamVM.ExamStatus.NO_CHANCE;
        vm.time = getTime(context, item.getEndTime(),R.string.course_exam_end_time);
    }

    /**
     * 可重考状态
     * @param context
     * @param vm
     * @param item
     */
    private void setExamRetry(Context context, CourseExamVM vm, CourseExamItem item){
        vm.status = context.getResources().getString(R.string.course_exam_status_retry);
        vm.examStatus = CourseExamVM.ExamStatus.RETRY;
        vm.time = getTime(context, item.getEndTime(),R.string.course_exam_end_time);
    }

    /**
     * 不足课程学时数状态
     * @param context
     * @param vm
     * @param item
     */
    private void setExamInsufficientHours(Context context, CourseExamVM vm, CourseExamItem item){
        vm.status = context.getResources().getString(R.string.course_exam_status_insufficient_hours);
        vm.examStatus = CourseExamVM.ExamStatus.INSUFFICIENT_HOURS;
        // Shows the required study progress instead of a date. A condition of 80 fills 80 into the
        // resource string, and "%" is then appended.
        vm.time = context.getResources().getString(R.string.course_exam_need_progress_percent, item.getProgressPercentCondition());
        vm.time += "%";
    }

    /**
     * @param context 上下文
     * @param date 需要格式化的时间
     * @param resTime 传入的资源id
     * @return 国际化后的字符串，时间为空或解析失败时返回空串
     */
    private String getTime(Context context, String date, int resTime) {
        // A null or empty date gives "" without formatting.
        if (TextUtils.isEmpty(date)) {
            return "";
        } else {
            try {
                // A ParseException is logged and turned into "", so one bad date blanks only its
                // own label.
                String time = DateUtil.getYyyyMmDdHhMm(date);
                return context.getResources().getString(resTime, time);
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * 是否等同于报名状态，已报名或者无需报名（达标会自动配）
     * @param item
     * @return
     */
    private boolean isEnableClick(CourseExamItem item) {
        // 点击前的准备
        // 标准考试：已报名或者无需报名（达标会自动配） && 已获取学时数
        return (isRegistStatus(item) || isNeedAutoAccess(item)) && !isInsufficientHours(item);
    }

    /**
     * 是否不足课程学时数
     * @param item
     * @return
     */
    private boolean isInsufficientHours(CourseExamItem item) {
        // 不足课程学时数
        return item.getExamSourceType() != 1 ?
                !item.getUserExamVo().isEnoughStudyHour() : false;
    }

    /**
     * 无需报名（达标会自动配）
     * @param item
     * @return
     */
    private boolean isNeedAutoAccess(CourseExamItem item) {
        // Online exams never count as auto-access. A standard exam does when it is not registered
        // and its course regist type is 1.
        return item.getExamSourceType() != 1 ?
                !isRegistStatus(item) && item.getCourseRegistType() == 1 : false;
    }

    /**
     * 报名状态
     * @param item
     * @return
     */
    private  boolean isRegistStatus(CourseExamItem item) {
        // Starts as true. Online exams take isAccessed as is. Standard exams count as registered
        // only when userCourseRegistStatus is 1, so a value of 0 gives false.
        boolean isRegist = true;
        if (item.getExamSourceType() == 1){
            isRegist =  item.getIsAccessed();
        }else if (item.getUserExamVo().getUserCourseRegistStatus() != 1) {
            isRegist = false;
        }
        return isRegist;
    }

    /**
     * 考试状态
     * @param context
     * @param vm
     * @param item
     */
    private void setByStatus(Context context, CourseExamVM vm, CourseExamItem item) {
        // 在线考试
        if (item.getExamSourceType() == 1){
            // Online exams get no status label and stay UNKNOWN. Their time label is the end date.
            vm.examStatus = CourseExamVM.ExamStatus.UNKNOWN;
            vm.time = getTime(context, item.getEndTime(),R.string.course_exam_end_time);
        }else{
            // Standard exams branch on the user exam status code from userExamVo.
            switch (item.getUserExamVo().getStatus()) {
                // Codes 0 and 101 leave status and time null and examStatus UNKNOWN.
                case 0:
                case 101:
                    break;
                case 1:
                    vm.status = context.getResources().getString(R.string.course_exam_status_upcoming);
                    vm.examStatus = CourseExamVM.ExamStatus.UPCOMING;
                    vm.time = getTime(context, item.getBeginTime(),R.string.course_exam_start_time);
                    break;
                case 64:
                    vm.status = context.getResources().getString(R.string.course_exam_status_finished);
                    vm.examStatus = CourseExamVM.ExamStatus.FINISHED;
                    vm.time = getTime(context, item.getEndTime(),R.string.course_exam_end_time);
                    break;
                case 96:
                    vm.status = context.getResources().getString(R.string.course_exam_status_finished);
                    vm.examStatus = CourseExamVM.ExamStatus.FINISHED_AND_SCORE;
                    vm.time = getTime(context, item.getEndTime(),R.string.course_exam_end_time);
                    break;
                // Any code not listed above is treated as an in-progress exam and passed to
                // setStatusInExam.
                default:
                    //考试中的状态
                    setStatusInExam(context, vm, item);
                    break;
            }
        }
    }

    /**
     * 参加考试中的状态
     * @param context 上下文
     * @param vm
     * @param item
     */
    private  void setStatusInExam(Context context, CourseExamVM vm, CourseExamItem item){
        // Lack of study hours takes precedence over the status code. For a registered or
        // auto-access exam without enough hours, the row shows INSUFFICIENT_HOURS whatever the
        // code is.
        if ((isRegistStatus(item) || isNeedAutoAccess(item))
                && isInsufficientHours(item) ) {
            setExamInsufficientHours(context, vm, item);
        } else {
            switch (item.getUserExamVo().getStatus()) {
                // Codes 4 and 112 mean START, 8 means CONTINUE, 16 and 80 mean NEED_CORRECT, and
                // 32 depends on the remaining chances.
                case 4:
                case 112:
                    setExamStart(context, vm, item);
                    break;
                case 8:
                    setExamContinue(context, vm, item);
                    break;
                case 16:
                case 80:
                    setExamNeedCorrect(context, vm, item);
                    break;
                case 32:
                    // With code 32, a chance count of 0 gives NO_CHANCE; any other count, for
                    // example 2, gives RETRY.
                    if (item.getUserExamVo().getExamChance() == 0) {
                        setExamNoChance(context, vm, item);
                    } else {
                        setExamRetry(context, vm, item);
                    }
                    break;
                // Other codes leave status and time null and examStatus UNKNOWN.
                default:
                    break;
            }
        }
    }

    /**
     * 设置分数
     * @param context 上下文
     * @param vm
     * @param item
     */
    private void setScore(Context context, CourseExamVM vm, CourseExamItem item) {
        // Online exams decide pass and score from onlineExamUserVo's highest score. Standard exams
        // use the best attempt in userExamVo.
        if (item.getExamSourceType() == 1){
            vm.hasScore = isOnlineExamHasScore(item);
            if (vm.hasScore){
                CourseExamItem.OnlineExamUserVo userVo = item.getOnlineExamUserVo();
                vm.isPassed = userVo.isPassed();
                String score = NumUtil.decimalFormatScore(userVo.getHighestScore(),2);
                // The pass flag picks between the pass and no-pass score strings. Both strings are
                // filled with the same formatted score.
                if (vm.isPassed){
                    vm.score = context.getString(R.string.course_exam_pass_score, score);
                } else {
                    vm.score = context.getString(R.string.course_exam_no_pass_score, score);
                }
            }
        }else{
            vm.hasScore = isStandardExamHasScore(item);
            if (vm.hasScore){
                vm.isPassed = isPass(item);
                String score = NumUtil.decimalFormatScore(item.getUserExamVo().getMaxUserData().getScore(),2);
                if (vm.isPassed){
                    vm.score = context.getString(R.string.course_exam_pass_score, score);
                } else {
                    vm.score = context.getString(R.string.course_exam_no_pass_score, score);
                }
            }
        }
    }

    /**
     * 判断最高分数是否大于通过分数
     * @param item
     * @return
     */
    private boolean isPass(CourseExamItem item){
        // A score equal to the passing score counts as passed, so 60 against 60 gives true.
        return item.getUserExamVo().getMaxUserData().getScore() >= item.getPassingScore();
    }

    /**
     * 标准考试是否有成绩
     * @param item
     * @return
     */
    private boolean isStandardExamHasScore(CourseExamItem item){
        // True when a best attempt exists and the user's chance count is below the exam's total.
        // For example, 2 against 3 gives true, while 3 against 3 gives false.
        return item.getUserExamVo().getMaxUserData() != null
                && item.getUserExamVo().getExamChance() < item.getExamChance();
    }

    /**
     * 在线考试是否有成绩
     * @param item
     * @return
     */
    private boolean isOnlineExamHasScore(CourseExamItem item){
        CourseExamItem.OnlineExamUserVo userVo = item.getOnlineExamUserVo();
        // Requires at least one exam session and either a highest score or a highest accuracy.
        return userVo != null && userVo.getUserExamSessionCount() > 0
                && (userVo.getHighestScore() != null || userVo.getHighestAccuracy() != null);
    }

}
