package com.nd.hy.android.lesson.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.lesson.core.utils.ELessonGoPageUtil;
import com.nd.hy.android.lesson.data.VideoExerciseData;
import com.nd.hy.android.lesson.data.model.CourseUserDisplayItem;
import com.nd.hy.android.lesson.data.store.UcInfoStore;
import com.nd.hy.android.lesson.model.BizCmpParam;
import com.nd.hy.android.lesson.model.NoteOtherData;
import com.nd.hy.android.lesson.plugins.video.CourseVideoExercisePlugin;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 精品公开课 | 组件跳转
 */
public class CmpLaunchUtil {
    /**
     * Returned by getLaunchCourseId; this class reads it but never assigns it.
     */
    private static String launchCourseId;

    private static String launchExerciseId;

    /**
     * The resource type is fully qualified here; the class imports no ResourceType.
     */
    private static com.nd.hy.android.lesson.core.model.ResourceType launchResourceType;
    /**
     * ELenrollService 组件
     * 1.  'ELENROLL_ENROLL_REFRESH', 刷选报名事件, KEY_ELENROLL_UNIT_ID、KEY_ELENROLL_TARGET_HASHCODE
     * 2.  'ELENROLL_ADD_ENROLL_WHOLE',
     */

    /** 刷新报名结果 */
    public static final String ELENROLL_ENROLL_REFRESH = "ELENROLL_ENROLL_REFRESH";
    /** 刷新activity  */
    public static final String KEY_ELENROLL_TARGET_HASHCODE = "KEY_ELENROLL_TARGET_HASHCODE";

    /**
     * Event payload key for the enrollment unit, used by both triggerRefreshEnroll and
     * triggerWholeEnroll.
     */
    public static final String KEY_ELENROLL_UNIT_ID = "KEY_ELENROLL_UNIT_ID";

    /** 更新 CourseList 组件 **/
    public static final String ELENROLL_ADD_ENROLL_WHOLE = "ELENROLL_ADD_ENROLL_WHOLE";

    /**
     * Key under which triggerWholeEnroll passes the FragmentActivity object itself, not a string.
     */
    public static final String KEY_ELENROLL_CONTAINER = "KEY_ELENROLL_CONTAINER";//container

    /**
     * Key for the layout id that the enroll component should fill, sent by triggerWholeEnroll.
     */
    public static final String KEY_ELENROLL_CONTAINER_ID = "KEY_ELENROLL_CONTAINER_ID";//containerId

    /** Note */
    public static final String EVENT_ADD_NOTE_TOP_BIZ_VIEW_BUSINESS_COURSE = "add_note_top_biz_view_course2_biz_view";//新建笔记

    /**
     * Note event names share the "_course2_biz_view" suffix, so they are told apart by their
     * prefix.
     */
    public static final String EVENT_EDIT_NOTE_BIZ_VIEW_BUSINESS_COURSE  = "edit_note_top_biz_view_course2_biz_view";//编辑笔记

    public static final String EVENT_MY_NOTE_BIZ_VIEW_BUSINESS_COURSE = "my_note_biz_view_course2_biz_view";//我的笔记

    public static final String EVENT_ALL_NOTE_BIZ_VIEW_BUSINESS_COURSE = "all_note_biz_view_course2_biz_view";//全部的笔记

    /**
     * Same suffix as the other note events, but this one names every course's "my note" view.
     */
    public static final String EVENT_ALL_COURSE_MY_NOTE_BIZ_VIEW_BUSINESS_COURSE = "all_course_my_note_biz_view_course2_biz_view";

    /**
     * Tab events and the keys below are plain string names; none of them is sent from this class.
     */
    public static final String EVENT_SWITCH_TAB_TO_CATALOG = "EVENT_SWITCH_TAB_TO_CATALOG";  //Tab切换到目录标签

    public static final String EVENT_SWITCH_TAB_TO_CTF = "EVENT_SWITCH_TAB_TO_CTF";  //Tab切换到证书标签

    public static final String EVENT_QUERY_DOES_CTF_EXIST = "EVENT_QUERY_DOES_CTF_EXIST";  //查询证书是否存在

    public static final String EVENT_REQUEST_NEW_CTF_CLASS = "EVENT_REQUEST_NEW_CTF_CLASS";  //请求新的领取情况

    public static final String EVENT_REQUEST_NEW_BAR_CLASS = "ele_bar_request_class";  //请求新的领取情况2

    public static final String CLASS_NAME = "CLASS_NAME";  //请求类

    public static final String IS_EXIST = "IS_EXIST";  //请求是否存在

    public static final String TAB_TITLE = "tabTitle";  //改变tab标题状态

    /**
     * Measure-component events use an "ele.measure." prefix; the two keys below belong to the
     * start event's payload.
     */
    public static final String EVENT_ON_EXERCISE_START = "ele.measure.ON_EXERCISE_START"; //开始视频内嵌测评组件说发送广播
    public static final String KEY_ON_EXERCISE_START_CUSTOM_DATA = "CUSTOM_DATA";
    public static final String KEY_ON_EXERCISE_START_EXERCISE_ID = "EXERCISE_ID";

    public static final String EVENT_ON_EXERCISE_SUBMIT = "ele.measure.ON_EXERCISE_SUBMIT"; //提交作答广播
    /**
     * Payload key for the answer carried by the submit event.
     */
    public static final String KEY_VIDEO_EXERCISE_ANSWER_DATA = "VIDEO_EXERCISE_ANSWER";//提交作答参数

    /**
     * Measure events for saving the answer and for sync success or failure, in the same
     * "ele.measure." namespace.
     */
    public static final String ON_SAVE_VIDEO_EXERCISE_ANSWER = "ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER";//保存提交时返回的作答
    public static final String ON_EXERCISE_SYNC_SUCCESS = "ele.measure.ON_EXERCISE_SYNC_SUCCESS";//同步成功
    public static final String ON_EXERCISE_SYNC_ERROR = "ele.measure.ON_EXERCISE_SYNC_ERROR";//同步失败

    /**
     * Key name for an evaluation result; not read in this class.
     */
    public static final String MEASURE_RESULT = "measure_result";//测评结果

    public static final String SPACE_EXAM_CENTER = "com.nd.elearning.exam-center";
    public static final String SPACE_EXAM = "com.nd.hy.e-exam";
    public static final String SPACE_COIN_CERTIFICATE = "com.nd.sdp.component.elearning-coin-certificate";
    public static final String SPACE_SHARE = "com.nd.sdp.component.elearning-share";
    public static String cmp_space_exam_center;//考试中心
    /**
     * Prefix for cmpLaunchVideoExercise, and subject to the same full-prefix rule as
     * cmp_space_exam_center.
     */
    public static String cmp_space_exam;//考试
    /**
     * Prefix for cmpLaunchCoinCertificate, and subject to the same full-prefix rule.
     */
    public static String cmp_space_coin_certificate;//学币换证书

    /**
     * Used as the query key in the coin-certificate URL; the two types below are its accepted
     * object_type values.
     */
    public static final String OBJECT_ID = "object_id";
    public static final String OBJECT_TYPE_CHAPTER = "chapter";//课程教材
    public static final String OBJECT_TYPE_COURSE = "course";  //课程

    /**
     * Coin-certificate result events; the two keys that follow name payload entries.
     */
    public static final String EVENT_USE_COIN_CERTIFICATE_SUCCESS = "ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_SUCCESS";//使用学币成功广播
    public static final String EVENT_USE_COIN_CERTIFICATE_ERROR = "ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_ERROR";//使用学币失败，发布广播
    public static final String KEY_USE_COIN_CERTIFICATE_OBJECT_TYPE = "ele.coin.certificate.KEY_USE_COIN_CERTIFICATE_OBJECT_TYPE";
    public static final String KEY_USE_ERROR_THROW = "ele.coin.certificate.KEY_USE_ERROR_THROW";//扔出的异常信息

    /**
     * Live-related event names; each is a plain string.
     */
    public static final String RECORD_PROGRESS = "event_ele_record_progress";//发送播放进度请求

    public static final String LIVE_FINISH = "event_ele_live_finish";//直播结束

    public static final String OPEN_QA = "event_ele_live_open_qa";//刷新直播提问状态

    /** 证书完成标注 **/
    public static final String ELE_EXP_CORE_SUBMIT_SUCCESS = "ele_exp_core_submit_success";

    /**
     * Key naming the latest answer time; not read in this class.
     */
    public static final String LATEST_ANSWER_TIME = "latest_answer_time";//最新一次的答题时间

    /**
     * Values passed as feedbackCode to toFeedback.
     */
    public static final String FEEDBACK_CODE_BUSINESS_COURSE2 = "business_course2";//加意见反馈的Code

    public static final String FEEDBACK_CODE_BUSINESS_COURSE_RESOURCE = "business_course_resource";//课程资源

    /** cmp地址 */
    public static final String EXAM_CENTER = "cmp://com.nd.elearning.exam-center/";

    /**
     * Shared prefix for the online-exam, offline-exam, PK, analysis and exercise-play pages.
     */
    public static final String EXAM_PLAYER = "cmp://com.nd.sdp.component.elearning-exam-player/";

    /**
     * Sent as play_type by cmpLaunchExercisePlay, so that page always opens as type 1.
     */
    private static final int PLAY_TYPE = 1; // 类型 1-训练 2-测评 3-评估 4-检测 5-预览


    /**
     * Values for toFeedback's resourceType argument.
     */
    public static final String FEEDBACK_RESOURCE_TYPE_VIDEO = "video";  //视频

    public static final String FEEDBACK_RESOURCE_TYPE_DOCUMENT = "document";  //文档

    public static final String FEEDBACK_RESOURCE_TYPE_COURS = "course";  //课件

    /**
     * Boolean.FALSE unboxes to false, so the print never runs; the statement only gives the class
     * a reference to Hack.
     */
    public CmpLaunchUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 标准考试准备页面 [进入考试中心]
     *
     * @param context 上下文
     * @param examId  考试 ID
     */

    public static void cmpLaunchStandardExamPreparation(final Context context, final String examId) {
        StringBuffer cmpUrl = new StringBuffer(cmp_space_exam_center + "exam_preparation?");
        cmpUrl.append("exam_id=" + examId);
        EleAppFactory.getInstance().goPage(context,cmpUrl.toString());
    }

    /**
     * 组件跳转至在线考试准备页面
     * @param context 实体
     * @param onlineExamId 考试 ID
     */
    public static void cmpLaunchOnlineExamPreparation(final Context context, final String onlineExamId) {

        // There is no empty check here, so a null id produces "online_exam_id=null".
        final StringBuffer cmpUrl = new StringBuffer(EXAM_PLAYER + "online_exam?");
        cmpUrl.append("online_exam_id=" + onlineExamId);
        ELessonGoPageUtil.goPage(context, cmpUrl.toString());


    }

    /**
     * 组件跳转至线下考试准备页面
     * @param context 实体
     * @param offlineExamId 考试 ID
     */
    public static void cmpLaunchOfflineExamPreparation(final Context context, final String offlineExamId) {

        // Same shape as the online variant, using the "offline_exam" path and key.
        final StringBuffer cmpUrl = new StringBuffer(EXAM_PLAYER + "offline_exam?");
        cmpUrl.append("offline_exam_id=" + offlineExamId);
        ELessonGoPageUtil.goPage(context, cmpUrl.toString());
    }

    /**
     * 组件跳转至 PK 准备页面
     * @param context 实体
     * @param pkId    PK 标识
     */
    public static void cmpLaunchPkPreparation(final Context context, final String pkId) {
        // A null or empty pkId does nothing; no page opens.
        if(!TextUtils.isEmpty(pkId)){
            final StringBuffer cmpUrl = new StringBuffer(EXAM_PLAYER + "pk_prepare?");
            cmpUrl.append("pk_id=" + pkId);
            ELessonGoPageUtil.goPage(context, cmpUrl.toString());
        }
    }

    /**
     * 组件跳转至交卷后，答案详细情况页面
     * @param context   实体
     * @param sessionId 试卷或作业 ID
     */
    public static void cmpLaunchExerciseAnalysis(final Context context, final String sessionId) {
        // As with PK, an empty sessionId skips navigation entirely.
        if(!TextUtils.isEmpty(sessionId)) {
            final StringBuffer cmpUrl = new StringBuffer(EXAM_PLAYER + "evaluation_analyse?");
            cmpUrl.append("session_id=" + sessionId);
            ELessonGoPageUtil.goPage(context, cmpUrl.toString());
        }
    }

    /**
     * 组件跳转至答题页面
     * @param context   实体
     * @param sessionId 试卷或作业 ID
     */
    public static void cmpLaunchExercisePlay(final Context context, final String sessionId) {
        // Builds "<EXAM_PLAYER>exercise_play?session_id=<id>&play_type=1".
        if(!TextUtils.isEmpty(sessionId)) {
            final StringBuffer cmpUrl = new StringBuffer(EXAM_PLAYER + "exercise_play?");
            cmpUrl.append("session_id=" + sessionId);
            cmpUrl.append("&play_type=" + PLAY_TYPE);
            ELessonGoPageUtil.goPage(context, cmpUrl.toString());
            // Fired right after the navigation request, and only when a session id was present,
            // using the sticky post variant.
            EventBus.postEventSticky("course_refresh_platform_catalog");
        }
    }

    /**
     * 联系老师和存在未读信息
     * @param context       上下文
     * @param courseId      课程 ID
     * @param courseTitle   课程标题
     */
    public static  void cmpLaunchContact(Context context, String courseId, String courseTitle){

        // Opens the course contact page. Only the title is URI-encoded, so a title like "A&B"
        // becomes "A%26B" and cannot split into an extra parameter.
        final StringBuffer contactCmpUrl = new StringBuffer("cmp://com.nd.sdp.component.e-exercise-course/index?");
        contactCmpUrl.append("course_id=" + courseId);
        contactCmpUrl.append("&course_title=" + Uri.encode(courseTitle));
        ELessonGoPageUtil.goPage(context, contactCmpUrl.toString());

    }

    /**
     * 排名
     * @param context       上下文
     * @param courseId      课程 ID
     */
    public static void cmpLaunchRank(final Context context, String courseId) {
        StringBuffer rankCmpUrl = new StringBuffer("react://com.nd.sdp.component.ele-rank/course?");
        rankCmpUrl.append("id=" + courseId);
        rankCmpUrl.append("&tpye=opencourse_2");
        // Routed through AppFactory's IApfPage.
        AppFactory.instance().getIApfPage().goPage(context, rankCmpUrl.toString());
    }

    /**
     * 使用学币换取证书
     * @param context 上下文
     * @param objectId 证书来源标识，比如课程 ID，课程教材 ID
     * @param objectType 课程：course，课程教材：chapter
     * @param objectName 课程或者课程教材的标题
     */
    public static void cmpLaunchCoinCertificate(Context context, String objectId, String objectType, String objectName) {

        // objectId and objectName are appended unencoded, so characters like '&' in a title would
        // start a new parameter.
        StringBuffer cmpUrl = new StringBuffer(cmp_space_coin_certificate + "available?");
        cmpUrl.append(OBJECT_ID + "=" + objectId);
        cmpUrl.append("&object_type=" + objectType);
        cmpUrl.append("&object_name=" + objectName);
        ELessonGoPageUtil.goPage(context, cmpUrl.toString());

    }

    /**
     * 跳转视频内回顾题
     * @param context 上下文
     * @param questionIds 测评ID
     * @param listener 测评回调
     */
    public static void cmpLaunchVideoExercise(Context context, VideoExerciseData videoExerciseData, CourseVideoExercisePlugin listener, List<String> questionIds,String courseId,String questionFilePath) {
        /** 设置回调 */
        VideoExerciseUtil.setVideoExerciseData(videoExerciseData,listener);
        final StringBuffer cmpUrl = new StringBuffer(cmp_space_exam +"video_exercise?");
        // Ids are joined with '#': ["a","b","c"] gives "question_ids=a#b#c". With a null or empty
        // list the parameter is omitted, and the URL continues "video_exercise?&custom_data=...".
        if (questionIds != null&&!questionIds.isEmpty()) {
            cmpUrl.append("question_ids=");
            int len = questionIds.size();
            for (int i = 0;i<len;i++){
                String questionId = questionIds.get(i);
                if(i!=0){
                    cmpUrl.append("#");
                }
                cmpUrl.append(questionId);
            }
        }
        // The course id travels as custom_data; neither it nor the file path is encoded.
        cmpUrl.append("&custom_data=" + courseId);
        cmpUrl.append("&question_file_path=" + questionFilePath);
        ELessonGoPageUtil.goPage(context, cmpUrl.toString());
    }

    /**
     * 跳转报名
     *
     * @param context 上下文
     * @param unitId  报名单元 ID
     */
    public static void cmpLaunchEnroll(Context context, String unitId) {
        final StringBuffer cmpUrl = new StringBuffer("cmp://com.nd.sdp.component.elearn-enroll/enroll?");
        // The query starts with '&', giving "enroll?&unit_id=<id>".
        cmpUrl.append("&unit_id=" + unitId);
        ELessonGoPageUtil.goPage(context,cmpUrl.toString());
    }

    /**
     * Convenience overload that sends the event with an empty parameter map.
     */
    public static void triggerEvent(Context context, String eventName) {
        MapScriptable params = new MapScriptable();
        triggerEvent(context,eventName,params);
    }

    /**
     * Every event in this class ends up in AppFactory.triggerEvent.
     */
    public static void triggerEvent(Context context, String eventName, MapScriptable params) {
        AppFactory.instance().triggerEvent(context, eventName, params);
    }

    /**
     * The hash code is sent with the unit id under KEY_ELENROLL_TARGET_HASHCODE. The event name is
     * ELENROLL_ENROLL_REFRESH.
     */
    public static void triggerRefreshEnroll(Context context,String unitId,int hashCode) {
        MapScriptable params = new MapScriptable();
        params.put(KEY_ELENROLL_UNIT_ID,unitId);
        params.put(KEY_ELENROLL_TARGET_HASHCODE,hashCode);
        //refresh 自身
        AppFactory.instance().triggerEvent(context, ELENROLL_ENROLL_REFRESH, params);
    }

    /**
     * @param fragmentActivity 容器
     * @param unitId           由某一对象获得
     * @param containerId      更新UI的layout_id
     */
    public static void triggerWholeEnroll(FragmentActivity fragmentActivity, String unitId, int hashCode, int containerId) {
        // Puts object values (the activity and the int ids) into a MapScriptable instead of a URL.
        // The event passes the live activity and the layout id to the enroll component.
        MapScriptable params = new MapScriptable();
        params.put(KEY_ELENROLL_CONTAINER, fragmentActivity);
        params.put(KEY_ELENROLL_UNIT_ID, unitId);
        params.put(KEY_ELENROLL_TARGET_HASHCODE, hashCode);
        params.put(KEY_ELENROLL_CONTAINER_ID, containerId);
        AppFactory.instance().triggerEvent(fragmentActivity, ELENROLL_ADD_ENROLL_WHOLE, params);
    }

//    cmp://com.nd.sdp.component.ele-note/add_note?target_id=123456&target_name=观察者模式&biz_view=type1&biz_data=12345&biz_url=www.xx.com/qqq&context_id=1233&other_data=12345;

//    cmp://com.nd.sdp.component.ele-note/my_note?target_id=123456&target_name=观察者模式&biz_view=type1&biz_data=12345&biz_url=www.xx.com/qqq&context_id=1233&other_data=12345
    public static void cmpLaunchAddNote(final Context context, String targetId, String targetName, String bizView, String bizData, String bizUrl, String cotextId, NoteOtherData noteOtherData) {
        // other_data is added only when noteOtherData is non-null, as its Gson JSON. The other six
        // keys are always put, even if null, and montageCmpParam decides how null values appear.
        final Gson gson = new Gson();
        Map<String, String> param = new HashMap<>();
        param.put("target_id", targetId);
        param.put("target_name", targetName);
        param.put("biz_view", bizView);
        param.put("biz_data", bizData);
        param.put("biz_url", bizUrl);
        param.put("context_id", cotextId);
        if (noteOtherData != null) {
            param.put("other_data", gson.toJson(noteOtherData));
        }
        String cmpUrl =  "cmp://com.nd.sdp.component.ele-note/add_note";
        cmpUrl = CmpUtils.montageCmpParam(cmpUrl, param);
        // cmpUrl is already a String; toString returns the same text.
        ELessonGoPageUtil.goPage(context, cmpUrl.toString());
    }

    /**
     * 获得课程Id
     * @return courseId
     */
    public static String getLaunchCourseId() {
        // Plain static accessors for the launch* fields above.
        return launchCourseId;
    }

    /**
     * 获得测验Id
     * @return exerciseId
     */
    public static String getLaunchExerciseId() {
        return launchExerciseId;
    }

    /**
     * 获得资源类型
     * @return resourceType
     */
    public static com.nd.hy.android.lesson.core.model.ResourceType getLaunchResourceType() {
        return launchResourceType;
    }

    private static final String CMP_SPACE_ELE_LIVE = "com.nd.sdp.component.ele-live";
    private static final String CMP_BIZ_PATH_LIVE = "live_course";
    private static final String CMP_LIVE_RECORD = "record_course";

    /**
     * Opens a scheduled live room with start and end times, note-component linkage and the user's
     * display name. Calling it blocks until getUserName finishes its network call.
     */
    public static void cmpLaunchLivePlayer(Context context, String domain, String roomId, String roomJoinPwd, String resId, String typeId
                , String sTime, String eTime, String noteBizCmp, BizCmpParam bizCmpParam, NoteOtherData bizOtherParam) {
        Gson gson = new Gson();
        Map<String, String> param = new HashMap<>();
        param.put("domain", domain);
        param.put("room_id", roomId);
        param.put("room_join_pwd", roomJoinPwd);
        param.put("resource_id", resId);
        param.put("type_id", typeId);
        param.put("start_time", sTime);
        param.put("end_time", eTime);
        param.put("note_biz_cmp", noteBizCmp);
        // Gson's toJson(null) returns the text "null", so a missing bizCmpParam or bizOtherParam
        // still sends a value.
        param.put("note_biz_param", gson.toJson(bizCmpParam));
        param.put("note_biz_other_data", gson.toJson(bizOtherParam));
        // The report interval is fixed at 30 for both live launchers.
        param.put("report_interval", String.valueOf(30));
        param.put("nick_name", getUserName());
        String cmpUrlStr = "cmp://" + CMP_SPACE_ELE_LIVE + "/" + CMP_BIZ_PATH_LIVE;
        cmpUrlStr = CmpUtils.montageCmpParam(cmpUrlStr, param);
        ELessonGoPageUtil.goPage(context, cmpUrlStr);
    }

    /**
     * Same parameters as cmpLaunchLivePlayer except start_time and end_time, opened on the
     * record_course path. It also blocks on getUserName.
     */
    public static void cmpLaunchLiveRecordPlayer(Context context, String domain, String roomId, String roomJoinPwd, String resId, String typeId
            , String noteBizCmp, BizCmpParam bizCmpParam, NoteOtherData bizOtherParam) {
        Gson gson = new Gson();
        Map<String, String> param = new HashMap<>();
        param.put("domain", domain);
        param.put("room_id", roomId);
        param.put("room_join_pwd", roomJoinPwd);
        param.put("resource_id", resId);
        param.put("type_id", typeId);
        param.put("note_biz_cmp", noteBizCmp);
        param.put("note_biz_param", gson.toJson(bizCmpParam));
        param.put("note_biz_other_data", gson.toJson(bizOtherParam));
        param.put("report_interval", String.valueOf(30));
        param.put("nick_name", getUserName());
        String cmpUrlStr = "cmp://" + CMP_SPACE_ELE_LIVE + "/" + CMP_LIVE_RECORD;
        cmpUrlStr = CmpUtils.montageCmpParam(cmpUrlStr, param);
        ELessonGoPageUtil.goPage(context, cmpUrlStr);
    }

    private static String getUserName(){
        // The user-info store's network call runs on an io thread; the calling thread waits for its
        // first item. The name falls back in order: nickname, then the org real name, then the
        // numeric user id. The id fallback runs only when org info exists, so a missing nickname
        // with no org info yields the empty string.
        CourseUserDisplayItem.UcUserDisplayEntity ucUserDisplayEntity = new UcInfoStore().network().subscribeOn(Schedulers.io())
                .onErrorResumeNext(Observable.<CourseUserDisplayItem.UcUserDisplayEntity>empty()).toBlocking().firstOrDefault(null);
        // Stays empty when the store returns a null entity, nothing or an error, so "nick_name"
        // is still sent, just blank.
        String userName = "";
        if (ucUserDisplayEntity != null) {
            userName = ucUserDisplayEntity.getNickName();
            if (TextUtils.isEmpty(userName)) {
                if (ucUserDisplayEntity.getOrgExinfo() != null) {
                    userName = ucUserDisplayEntity.getOrgExinfo().getRealName();
                    if (TextUtils.isEmpty(userName)) {
                        userName = String.valueOf(ucUserDisplayEntity.getUserId());
                    }
                }
            }
        }
        return userName;
    }

    //  cmp://com.nd.sdp.component.elearn-enroll/voucher?unit_id=xxx&user_id=xxx

    public static void viewVoucher(Context context, String unitId) {
        // When no user is logged in, nothing happens. Otherwise the current user id goes next to
        // unit_id.
        if (UCManagerUtil.isUserLogin()) {
            Map<String, String> param = new HashMap<>();
            param.put("unit_id", unitId);
            param.put("user_id", UCManagerUtil.getUserId());
            String cmpUrlStr = "cmp://com.nd.sdp.component.elearn-enroll/voucher";
            cmpUrlStr = CmpUtils.montageCmpParam(cmpUrlStr, param);
            ELessonGoPageUtil.goPage(context, cmpUrlStr);
        }
    }

    //  cmp://com.nd.sdp.component.elearn-enroll/scanning?unit_id=xxx

    public static void scanningQr(Context context, String unitId) {
        // Guarded by the same login check as viewVoucher; only unit_id is sent.
        if (UCManagerUtil.isUserLogin()) {
            Map<String, String> param = new HashMap<>();
            param.put("unit_id", unitId);
            String cmpUrlStr = "cmp://com.nd.sdp.component.elearn-enroll/scanning";
            cmpUrlStr = CmpUtils.montageCmpParam(cmpUrlStr, param);
            ELessonGoPageUtil.goPage(context, cmpUrlStr);
        }
    }

    //cmp://com.nd.sdp.component.elearning-feedback-comp/feedback?feedbackCode=businesscs3&data="{\"resource_id\":\"15521\", \"resource_type\":\"document\ ", \"resource_name\":\"第三个练习\" }"
    public static void toFeedback(Context context, String feedbackCode, String resourceType, String resourceId, String resourceName) {

        // Positional placeholders fix the key order as type, id and name, whatever order the
        // arguments arrive in.
        String jsonStr = "{\"resource_type\":\"%1$s\",\"resource_id\":\"%2$s\",\"resource_name\":\"%3$s\"}";
        // Each value is escaped before it goes between quotes, so a name like say "hi" stays valid
        // JSON. A null value makes String.format write the text null, giving
        // "resource_type":"null".
        String data = String.format(jsonStr, jsonEscape(resourceType), jsonEscape(resourceId), jsonEscape(resourceName));
        // The JSON text is URL-encoded and appended after "data=".
        String cmpUrlStr = "cmp://com.nd.sdp.component.elearning-feedback-comp/feedback?feedbackCode=" + feedbackCode + "&data=" + Uri.encode(data);
        // feedbackCode itself is appended unencoded, ahead of the encoded data.
        ELessonGoPageUtil.goPage(context, cmpUrlStr);
    }

    /**
     * Returns null for null, which toFeedback's format call then renders as the text null.
     */
    private static String jsonEscape(String value) {
        if (value == null) {
            return null;
        }
        String quoted = new Gson().toJson(value);
        return quoted.substring(1, quoted.length() - 1);
    }
}
