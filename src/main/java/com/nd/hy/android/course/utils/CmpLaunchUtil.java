package com.nd.hy.android.course.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nd.hy.android.lesson.data.VideoExerciseData;
import com.nd.hy.android.lesson.utils.CmpUtils;
import com.nd.hy.android.lesson.utils.VideoExerciseUtil;
import com.nd.hy.android.lesson.model.BizCmpParam;
import com.nd.hy.android.lesson.model.NoteOtherData;
import com.nd.hy.android.lesson.plugins.video.CourseVideoExercisePlugin;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 横向组件加载工具类
 */
public class CmpLaunchUtil {

    /**
     * Each base address ends in a slash, so a launcher only appends a page name and a question
     * mark, for example CMP_SPACE_EXAM plus "exam_preparation?".
     */
    private static final String CMP_SPACE_EXAM_PLAYER = "cmp://com.nd.sdp.component.elearning-exam-player/";
    private static final String CMP_SPACE_COIN_CERTIFICATE = "cmp://com.nd.sdp.component.elearning-coin-certificate/";
    private static final String CMP_SPACE_EXAM = "cmp://com.nd.hy.e-exam/";
    public static final String OBJECT_ID = "object_id";
    public static final String OBJECT_TYPE_CHAPTER = "chapter";
    public static final String OBJECT_TYPE_COURSE = "course";

    public static final String FEEDBACK_CODE_BUSINESS_COURSE2 = "business_course2";
    public static final String FEEDBACK_CODE_BUSINESS_COURSE_RESOURCE = "business_course_resource";
    public static final String FEEDBACK_RESOURCE_TYPE_COURSE_OLD = "courseOld";
    public static final String FEEDBACK_RESOURCE_TYPE_VIDEO = "video";
    public static final String FEEDBACK_RESOURCE_TYPE_DOCUMENT = "document";

    public static final String EVENT_USE_COIN_CERTIFICATE_SUCCESS = "ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_SUCCESS";
    public static final String KEY_USE_COIN_CERTIFICATE_OBJECT_TYPE = "ele.coin.certificate.KEY_USE_COIN_CERTIFICATE_OBJECT_TYPE";

    /**
     * 开始测试事件
     */
    public static final String EVENT_ON_EXERCISE_START = "ele.measure.ON_EXERCISE_START";
    public static final String KEY_ON_EXERCISE_START_EXERCISE_ID = "EXERCISE_ID";
    public static final String KEY_ON_EXERCISE_START_CUSTOM_DATA = "CUSTOM_DATA";

    /**
     * 提交测试事件
     */
    public static final String EVENT_ON_EXERCISE_SUBMIT = "ele.measure.ON_EXERCISE_SUBMIT";

    /**
     * 测试数据同步成功事件
     */
    public static final String ON_EXERCISE_SYNC_SUCCESS = "ele.measure.ON_EXERCISE_SYNC_SUCCESS";

    /**
     * 测试数据同步失败事件
     */
    public static final String ON_EXERCISE_SYNC_ERROR = "ele.measure.ON_EXERCISE_SYNC_ERROR";

    public static final String ELENROLL_STATE_CHANGE = "ELENROLL_STATE_CHANGE";

    public static final String ELENROLL_ENROLL_REFRESH = "ELENROLL_ENROLL_REFRESH";

    public static final String ELENROLL_ADD_ENROLL_WHOLE = "ELENROLL_ADD_ENROLL_WHOLE";

    public static final String KEY_ELENROLL_UNIT_ID = "KEY_ELENROLL_UNIT_ID";
    public static final String KEY_ELENROLL_TARGET_HASHCODE = "KEY_ELENROLL_TARGET_HASHCODE";
    public static final String KEY_ELENROLL_CONTAINER = "KEY_ELENROLL_CONTAINER";
    public static final String KEY_ELENROLL_CONTAINER_ID = "KEY_ELENROLL_CONTAINER_ID";

    public static final String EVENT_SWITCH_TAB_TO_CTF = "EVENT_SWITCH_TAB_TO_CTF";
    public static final String EVENT_SWITCH_TAB_TO_CATALOG = "EVENT_SWITCH_TAB_TO_CATALOG";
    public static final String EVENT_QUERY_DOES_CTF_EXIST = "EVENT_QUERY_DOES_CTF_EXIST";
    public static final String EVENT_REQUEST_NEW_CTF_CLASS = "EVENT_REQUEST_NEW_CTF_CLASS";
    public static final String IS_EXIST = "IS_EXIST";
    public static final String CLASS_NAME = "CLASS_NAME";

    private static final String CMP_SPACE_EXAM_CENTER = "cmp://com.nd.elearning.exam-center/";

    public static final String KEY_VIDEO_EXERCISE_ANSWER_DATA = "VIDEO_EXERCISE_ANSWER";

    public static final String ON_SAVE_VIDEO_EXERCISE_ANSWER = "ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER";

    /**
     * Static state written by the exercise launchers and read through getLaunchCourseId and the
     * other getters. It stays null until one of those launchers runs.
     */
    private static String launchCourseId;

    private static String launchExerciseId;

    private static ResourceType launchResourceType;

    public CmpLaunchUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 跳转到 [领课币兑换证书] 页面
     *
     * @param courseId 课程id
     * @param type     object type
     */
    public static void cmpLaunchCoinCertificate(Context context, String courseId, String type, String objectName) {
        // Values are concatenated as they are, with no encoding. A null argument becomes the text
        // null, so courseId null gives "available?object_id=null&object_type=...".
        StringBuffer url = new StringBuffer(CMP_SPACE_COIN_CERTIFICATE + "available?");
        url.append(OBJECT_ID + "=" + courseId);// object id
        url.append("&" + "object_type" + "=" + type);// object type
        url.append("&" + "object_name" + "=" + objectName);
        CourseGoPageUtil.goPage(context, url.toString());
    }

    /**
     * 标准组卷 试卷准备页面
     *
     * @param paperId paperId 标准组卷试卷id
     */
    public static void cmpLaunchStandardExamPreparation(Context context, String paperId) {
        StringBuffer url = new StringBuffer(CMP_SPACE_EXAM + "exam_preparation?");
        url.append("exam_id" + "=" + paperId);
        CourseGoPageUtil.goPage(context, url.toString());
    }

    /**
     * 跳转至模拟考试的试卷准备页面
     */
    public static void cmpLaunchOnlineExamPreparation(Context context, String paperId) {
        // Online and offline preparation share the exam-player base and differ only in page name
        // and query key (online_exam_id versus offline_exam_id).
        StringBuffer url = new StringBuffer(CMP_SPACE_EXAM_PLAYER + "online_exam?");
        url.append("online_exam_id" + "=" + paperId);
        CourseGoPageUtil.goPage(context, url.toString());
    }

    /**
     * 跳转至真题考试的试卷准备页面
     */
    public static void cmpLaunchOfflineExamPreparation(Context context, String paperId) {
        StringBuffer url = new StringBuffer(CMP_SPACE_EXAM_PLAYER + "offline_exam?");
        url.append("offline_exam_id" + "=" + paperId);
        CourseGoPageUtil.goPage(context, url.toString());
    }

    /**
     * 跳转至练习准备页面
     */
    public static void cmpLaunchExercisePreparation(Context context, String exerciseId, String courseId,
                                                    ResourceType resourceType,
                                                    String noteBizCmp, BizCmpParam bizCmpParam,
                                                    NoteOtherData noteOtherData,
                                                    String sourceComponent, String sourceValue, String sourceLabel) {

        // Delegates with syncProgressOrder fixed to "1", so callers that don't pass an order send
        // sync_progress=1.
        cmpLaunchExercisePreparation(context, exerciseId, courseId, "1", resourceType, noteBizCmp, bizCmpParam, noteOtherData,
                sourceComponent, sourceValue, sourceLabel);
    }

    /**
     * 跳转至练习准备页面
     */
    public static void cmpLaunchExercisePreparation(Context context, String exerciseId, String courseId,
                                                    String syncProgressOrder,ResourceType resourceType,
                                                    String noteBizCmp, BizCmpParam bizCmpParam,
                                                    NoteOtherData noteOtherData,
                                                    String sourceComponent, String sourceValue, String sourceLabel) {
        // The launch is recorded before navigating, so the getters return this exercise's values
        // until a later exercise launch overwrites them.
        launchCourseId = courseId;
        launchExerciseId = exerciseId;
        launchResourceType = resourceType;
        Gson gson = new Gson();
        Map<String, String> param = new HashMap<>();
        param.put("exercise_id", exerciseId);
        param.put("sync_progress", syncProgressOrder);
        // The course id travels under custom_data; there is no separate course key.
        param.put("custom_data", courseId);
        param.put("note_biz_cmp", noteBizCmp);
        // Gson writes a null bizCmpParam as the text "null", so note_biz_param is always sent.
        // note_biz_other_data, in contrast, is added only when noteOtherData is non-null.
        param.put("note_biz_param", gson.toJson(bizCmpParam));
        if (noteOtherData != null) {
            param.put("note_biz_other_data", gson.toJson(noteOtherData));
        }
        // The three source fields go in together, gated only on sourceComponent. sourceValue and
        // sourceLabel are put even when they are null or empty.
        if (!TextUtils.isEmpty(sourceComponent)) {
            param.put("source_component", sourceComponent);
            param.put("source_value", sourceValue);
            param.put("source_label", sourceLabel);
        }
        // This is the same e-exam component as CMP_SPACE_EXAM, without a trailing "?". The query
        // is produced from the map by montageCmpParam.
        String url = "cmp://com.nd.hy.e-exam/exercise_preparation";
        url = CmpUtils.montageCmpParam(url, param);
        CourseGoPageUtil.goPage(context, url);
    }

    /**
     * 跳转至练习页面
     */
    public static void cmpLaunchExerciseResponse(Context context, String exerciseId, ResourceType resourceType, long location,
                                                 String noteBizCmp, BizCmpParam bizCmpParam,
                                                 NoteOtherData noteOtherData,
                                                 String sourceComponent, String sourceValue, String sourceLabel) {
        // Here the course id comes from bizCmpParam. When bizCmpParam is null the previous
        // launchCourseId is kept, so getLaunchCourseId can still return an earlier course.
        if (bizCmpParam != null) {
            launchCourseId = bizCmpParam.getCourseId();
        }
        launchExerciseId = exerciseId;
        launchResourceType = resourceType;

        Map<String, String> param = new HashMap<>();
        param.put("exam_id", exerciseId);
        param.put("result_page_cmp", "cmp://com.nd.elearning.exam-center/measure_result");

        // Switching on a null resourceType throws NullPointerException after the static fields are
        // already set and before any navigation. Only VIDEO_EXERCISE and RESOURCE add
        // paper_location; every other type omits the key.
        switch (resourceType) {
            case VIDEO_EXERCISE:
                param.put("paper_location", String.valueOf(1));
                break;
            case RESOURCE:
                param.put("paper_location", String.valueOf(4));
                break;
            default:
                break;
        }
        // String.valueOf turns these fixed ints and the long location into decimal text; a
        // location of 125000, for example, is sent as "125000".
        param.put("measure_model_type", String.valueOf(5));
        param.put("measure_response_type", String.valueOf(1));
        param.put("location", String.valueOf(location));

        // noteBizCmp is put even when it is null. HashMap accepts null values.
        param.put("note_biz_cmp", noteBizCmp);

        if (!TextUtils.isEmpty(sourceComponent)) {
            param.put("source_component", sourceComponent);
            param.put("source_value", sourceValue);
            param.put("source_label", sourceLabel);
        }
        Gson gson = new Gson();
        // Same null rule as the preparation launcher: a null bizCmpParam serializes to "null", and
        // other data is added only when it is present.
        param.put("note_biz_param", gson.toJson(bizCmpParam));
        if (noteOtherData != null) {
            param.put("note_biz_other_data", gson.toJson(noteOtherData));
        }
        String url = "cmp://com.nd.hy.e-exam/exam_response";
        url = CmpUtils.montageCmpParam(url, param);
        CourseGoPageUtil.goPage(context, url);
    }

    /**
     * 调用业务包，跳转录题页面
     */
    public static void cmpLaunchVideoExercise(Context context, VideoExerciseData data, CourseVideoExercisePlugin courseVideoExercisePlugin,
                                              List<String> questionIds,
                                              String data_custom_courseId, String videoFilePath) {

        // Data and plugin are handed to VideoExerciseUtil before the page opens. The URL carries
        // only question ids, the custom course id and the file path.
        VideoExerciseUtil.setVideoExerciseData(data, courseVideoExercisePlugin);

        StringBuffer url = new StringBuffer(CMP_SPACE_EXAM + "video_exercise?");
        // Ids are joined with "#", so ["q1","q2","q3"] gives question_ids=q1#q2#q3. With null or
        // empty ids the query starts directly with "&custom_data=".
        if (questionIds != null && !questionIds.isEmpty()) {
            url.append("question_ids" + "=");
            int i = 0;
            for (String questionId : questionIds) {
                // i counts the ids already written, so the separator appears only between ids and
                // never before the first one.
                if (i != 0) {
                    url.append("#");
                }
                url.append(questionId);
                i++;

            }
        }
        // Course id and file path are appended raw. A null value appears as the text null, and any
        // "&" or "#" inside a path is not escaped.
        url.append("&custom_data" + "=" + data_custom_courseId);
        url.append("&question_file_path" + "=" + videoFilePath);

        CourseGoPageUtil.goPage(context, url.toString());
    }

    /**
     * 调用Enroll组件
     */
    public static void cmpLaunchEnroll(Context context, String unitId) {
        StringBuffer url = new StringBuffer("cmp://com.nd.sdp.component.elearn-enroll/enroll?");
        url.append("&unit_id=" + unitId);
        CourseGoPageUtil.goPage(context, url.toString());
    }

    /**
     * 触发事件
     */
    public static void triggerEvent(Context context, String event) {
        // Passes an empty MapScriptable rather than null, so every event goes out with a payload
        // table.
        MapScriptable table = new MapScriptable();
        triggerEvent(context, event, table);
    }

    /**
     * 触发事件，带参
     */
    public static void triggerEvent(Context context, String event, MapScriptable table) {
        // Every event in this class goes through the AppFactory singleton, including the
        // parameterless form above.
        AppFactory.instance().triggerEvent(context, event, table);
    }

    /**
     * 更新EnrollFragment
     */
    public static void triggerRefreshEnroll(Context context, String unitId, int hashCode) {
        // The payload pairs the unit id with the caller-supplied hash code under the shared
        // ELENROLL keys, so listeners on ELENROLL_ENROLL_REFRESH read them by those names.
        MapScriptable param = new MapScriptable();
        param.put(KEY_ELENROLL_UNIT_ID, unitId);
        param.put(KEY_ELENROLL_TARGET_HASHCODE, hashCode);
        AppFactory.instance().triggerEvent(context, ELENROLL_ENROLL_REFRESH, param);
    }

    /**
     * 上课三步骤组件弹出
     */
    public static void triggerWholeEnroll(FragmentActivity container, String unitId, int hashCode, int layoutResId) {
        // The activity is used both as the event context and as a payload value, next to the
        // layout resource id, so the receiver gets the activity together with that layout.
        MapScriptable param = new MapScriptable();
        param.put(KEY_ELENROLL_CONTAINER, container);
        param.put(KEY_ELENROLL_UNIT_ID, unitId);
        param.put(KEY_ELENROLL_TARGET_HASHCODE, hashCode);
        param.put(KEY_ELENROLL_CONTAINER_ID, layoutResId);
        AppFactory.instance().triggerEvent(container, ELENROLL_ADD_ENROLL_WHOLE, param);
    }

    /**
     * 添加笔记
     *
     * @param context          上下文
     * @param resourceId       资源ID
     * @param resourceName     资源名称
     * @param componentName    组件ID
     * @param bundleData       传给包的data
     * @param customData       biz_url
     * @param noteOtherDataStr context_id
     * @param noteOtherData    笔记其他数据
     */
    public static void cmpLaunchAddNote(Context context, String resourceId, String resourceName, String componentName, String bundleData, String customData, String noteOtherDataStr,
                                        NoteOtherData noteOtherData) {
        // target_id, target_name, biz_view, biz_data, biz_url and context_id are always put, even
        // when null. other_data is added only when noteOtherData is non-null and is serialized to
        // JSON.
        Gson gson = new Gson();
        Map<String, String> param = new HashMap<>();
        param.put("target_id", resourceId);
        param.put("target_name", resourceName);
        param.put("biz_view", componentName);
        param.put("biz_data", bundleData);
        param.put("biz_url", customData);
        param.put("context_id", noteOtherDataStr);
        if (noteOtherData != null) {
            param.put("other_data", gson.toJson(noteOtherData));
        }
        String url = "cmp://com.nd.sdp.component.ele-note/add_note";
        url = CmpUtils.montageCmpParam(url, param);
        CourseGoPageUtil.goPage(context, url);
    }

    public static final String EVENT_ADD_NOTE_TOP_BIZ_VIEW_BUSINESS_COURSE = "add_note_top_biz_view_course_biz_view";
    public static final String EVENT_MY_NOTE_BIZ_VIEW_BUSINESS_COURSE = "my_note_biz_view_course_biz_view";
    public static final String EVENT_ALL_NOTE_BIZ_VIEW_BUSINESS_COURSE = "all_note_biz_view_course_biz_view";
    public static final String EVENT_ALL_COURSE_MY_NOTE_BIZ_VIEW_BUSINESS_COURSE = "all_course_my_note_biz_view_course_biz_view";
    public static final String EVENT_EDIT_NOTE_BIZ_VIEW_BUSINESS_COURSE = "edit_note_top_biz_view_course_biz_view";

    /**
     * 反馈
     * @param feedbackCode      反馈类型
     * @param resourceType      反馈二级类型
     * @param resourceId        资源ID
     * @param resourceName      资源名称
     */
    public static void toFeedback(Context context, String feedbackCode, String resourceType, String resourceId, String
            resourceName) {
        // Gson builds the JSON text and CmpUtils.montageCmpParam assembles the query. A null
        // value is left out of the JSON.
        Map<String, String> data = new HashMap<>();
        data.put("resource_type", resourceType);
        data.put("resource_id", resourceId);
        data.put("resource_name", resourceName);
        // The outer query holds two keys: feedbackCode, and data as a single JSON string such as
        // {"resource_type":"video","resource_id":"r1","resource_name":"Intro"}.
        Map<String, String> param = new HashMap<>();
        param.put("feedbackCode", feedbackCode);
        param.put("data", new Gson().toJson(data));
        String url = CmpUtils.montageCmpParam("cmp://com.nd.sdp.component.elearning-feedback-comp/feedback", param);
        CourseGoPageUtil.goPage(context, url);
    }

    /**
     * These getters return what the last exercise launch recorded, or null if no exercise launch
     * has run in this process.
     */
    public static String getLaunchCourseId() {
        return launchCourseId;
    }

    public static String getLaunchExerciseId() {
        return launchExerciseId;
    }

    public static ResourceType getLaunchResourceType() {
        return launchResourceType;
    }
}
