/*
 * Constant strings and codes grouped in four nested holders: event names in Name, payload map keys
 * in Key, integer sync codes in Value, and method names in MethodName. EnOralHelper fires the
 * oral-training callback names with the JSON_DATA, SHOW_DIALOG and IS_SUCCESS keys from here.
 * Since sender and receiver match on these literal values, changing any string changes the event
 * or key seen on the other side.
 */
package com.nd.ele.android.measure.problem.common.event;

/**
 * NDHybrid 事件的名称、参数键与取值
 */
public class MeasureSdpEvent {

    /**
     * Event names. The oral-training names come in pairs, a request name and the same name with a
     * Callback suffix, and EnOralHelper fires the Callback name back with its reply payload.
     */
    public static class Name {
        /**英语口语*/
        public static final String REQUEST_ORAL_TRAINING_CONFIGS = "requestOralTrainingConfigs";
        /**
         * Fired by EnOralHelper.requestOralTrainingConfigs with the serialized config under
         * Key.JSON_DATA, even when serialization failed.
         */
        public static final String REQUEST_ORAL_TRAINING_CONFIGS_CALLBACK = "requestOralTrainingConfigsCallback";
        public static final String SUBMIT_ORAL_TRAINING_ANSWERS = "submitOralTrainingAnswers";
        /**
         * Fired by EnOralHelper after submitted answers are stored, carrying SHOW_DIALOG false and
         * IS_SUCCESS true instead of JSON data.
         */
        public static final String SUBMIT_ORAL_TRAINING_ANSWERS_CALLBACK = "submitOralTrainingAnswersCallback";
        public static final String REQUEST_ORAL_TRAINING_ANALYSIS = "requestOralTrainingAnalysis";
        /**
         * Fired by EnOralHelper.requestOralTrainingAnalysis with question id, resource URL and
         * stored answer serialized under JSON_DATA.
         */
        public static final String REQUEST_ORAL_TRAINING_ANALYSIS_CALLBACK = "requestOralTrainingAnalysisCallback";
        public static final String REQUEST_ORAL_TRAINING_DATA = "requestOralTrainingData";
        /**
         * Fired by EnOralHelper.requestOralTrainingData with question id, resource URL and upload
         * info serialized under JSON_DATA.
         */
        public static final String REQUEST_ORAL_TRAINING_DATA_CALLBACK = "requestOralTrainingDataCallback";

        /**
         * 考试结束的回调
         */
        public static final String ON_MEASURE_FINISH = "ele.measure.ON_MEASURE_FINISH";

        /** 关闭历史结果页 */
        public static final String ON_CLOSE_HISTORY_RESULT_LIST = "ele.measure.ON_CLOSE_HISTORY_RESULT_LIST";

        /**
         * 切换报名状态
         */
        public static final String ON_ELENROLL_STATE_CHANGE = "ELENROLL_STATE_CHANGE";

        /* ===== 试卷出题与提答能力 交互对接------------ start */
        /**答案同步成功回调*/
        public static final String ON_EXERCISE_SYNC_SUCCESS = "ele.measure.ON_EXERCISE_SYNC_SUCCESS";
        /**答案同步失败回调*/
        public static final String ON_EXERCISE_SYNC_ERROR = "ele.measure.ON_EXERCISE_SYNC_ERROR";
        /**调用出题能力接口*/
        public static final String ON_EXERCISE_START = "ele.measure.ON_EXERCISE_START";
        /**试卷提交后调用提答能力接口*/
        public static final String ON_EXERCISE_SUBMIT = "ele.measure.ON_EXERCISE_SUBMIT";
        /**保存视频题答案*/
        public static final String ON_SAVE_VIDEO_EXERCISE_ANSWER = "ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER";
        /* ===== 试卷出题与提答能力 交互对接 end */
    }

    /**
     * Keys for entries in event payload maps. Their spelling and case differ (showDialog,
     * CUSTOM_DATA, business_id), so each key must be used exactly as written here.
     */
    public static class Key {

        /**是否弹框提示*/
        public static final String SHOW_DIALOG = "showDialog";
        /**是否成功*/
        public static final String IS_SUCCESS = "isSuccess";
        /**结果*/
        public static final String RESULT = "result";
        /**错误码*/
        public static final String CODE = "code";
        /**CUSTOM DATA*/
        public static final String CUSTOM_DATA = "CUSTOM_DATA";

        /* ===== 试卷出题与提答能力 交互对接------------ start */
        /**试卷id*/
        public static final String EXERCISE_ID = "EXERCISE_ID";
        /**业务id*/
        public static final String BUSINESS_ID = "business_id";
        /**视频题的答案*/
        public static final String VIDEO_EXERCISE_ANSWER = "VIDEO_EXERCISE_ANSWER";
        /* ===== 试卷出题与提答能力 交互对接 end */

        /**英语口语-请求类型*/
        public static final String TYPE = "type";
        /**英语口语-请求参数*/
        public static final String JSON_DATA = "json_data";
    }


    /**
     * Integer codes that tell a receiver why answers were synced; the two values differ so the
     * receiver can branch on them.
     */
    public static class Value {
        /**答案同步退出*/
        public static final int EXIT = 1;
        /**答案同步提交*/
        public static final int SUBMIT = 2;
    }

    /**
     * Method names, kept apart from the event names in Name: ON_EXERCISE_SYNC_SUCCESS here holds
     * onExerciseSyncSuccessEvent, while Name's field of the same name holds
     * ele.measure.ON_EXERCISE_SYNC_SUCCESS, so the two holders are not interchangeable.
     */
    public static class MethodName {
        /* ===== 试卷出题与提答能力 交互对接------------ start */

        /**答案同步成功回调*/
        public static final String ON_EXERCISE_SYNC_SUCCESS = "onExerciseSyncSuccessEvent";
        /**答案同步失败回调*/
        public static final String ON_EXERCISE_SYNC_ERROR = "onExerciseSyncErrorEvent";
        /**关闭历史试卷*/
        public static final String ON_CLOSE_HISTORY_RESULT_LIST = "onCloseHistoryResultList";

        /**TEST 试卷出题与提答能力 交互对接*/
        public static final String TEST_ON_EXERCISE_START = "testOnExerciseStart";
        /**
         * These TEST_ values follow the same camel-case method style as the entries above them,
         * not the dotted event style used in Name.
         */
        public static final String TEST_ON_EXERCISE_SUBMIT = "testOnExerciseSubmit";
        public static final String TEST_ON_SAVE_VIDEO_EXERCISE_ANSWER = "testOnSaveVideoExerciseAnswer";
        /* ===== 试卷出题与提答能力 交互对接 end */
    }
}
