/*
 * Holds the string names of events this module sends to and receives from the SDP framework, the
 * keys for data carried with those events, and two int values. Nothing here runs. Each constant
 * must match the other side's string exactly, so the mixed dotted, underscored, camelCase and
 * upper-case styles stay as written.
 */
package com.nd.ele.android.exp.core.common.event;

/**
 * SDP框架事件
 */
public class ExpSdpEvents {

    /**
     * Names of events this module emits. The four oral-training callbacks each pair with a request
     * in ReceiverEventName by adding Callback, e.g. requestOralTrainingData is answered with
     * requestOralTrainingDataCallback.
     */
    public static class SendEventName {

        /**
         * 提交成功
         */
        public static final String SUBMIT_SUCCESS = "ele_exp_core_submit_success";

        public static final String REQUEST_ANALYSIS_DATA_CALLBACK = "requestAnalysisDataCallback";

        public static final String REQUEST_ORAL_TRAINING_CONFIGS_CALLBACK = "requestOralTrainingConfigsCallback";

        public static final String REQUEST_ORAL_TRAINING_DATA_CALLBACK = "requestOralTrainingDataCallback";

        public static final String SUBMIT_ORAL_TRAINING_ANSWERS_CALLBACK = "submitOralTrainingAnswersCallback";

        public static final String REQUEST_ORAL_TRAINING_ANALYSIS_CALLBACK = "requestOralTrainingAnalysisCallback";

        public static final String ON_MEASURE_FINISH = "ele.measure.ON_MEASURE_FINISH";


        /**
         * QuestionTraining组件支持的message key
         */
        public static final String QUESTION_TRAINING_RECEIVE_MESSAGE = "com.nd.sdp.component.questiontraining.receive_message";
    }

    /**
     * Names of events this module listens for. The QuestionTraining pair is crossed: the received
     * name ends in send_message and the sent one ends in receive_message, so swapping them would
     * break the exchange.
     */
    public static class ReceiverEventName {

        public static final String EVENT_EXAM_SCROLL_TO_TOP = "EVENT_EXAM_SCROLL_TO_TOP";

        public static final String EVENT_EXAM_CTF_APPLICABLE = "EVENT_EXAM_CTF_APPLICABLE";

        /**
         * 报名状态变化事件
         */
        public static final String ELENROLL_STATE_CHANGE = "ELENROLL_STATE_CHANGE";

        public static final String REQUEST_ORAL_TRAINING_DATA = "requestOralTrainingData";

        public static final String REQUEST_ORAL_TRAINING_ANALYSIS = "requestOralTrainingAnalysis";

        public static final String REQUEST_ORAL_TRAINING_CONFIGS = "requestOralTrainingConfigs";

        public static final String SUBMIT_ORAL_TRAINING_ANSWERS = "submitOralTrainingAnswers";

        /**
         * QuestionTraining组件支持的message key
         */
        public static final String QUESTION_TRAINING_SEND_MESSAGE = "com.nd.sdp.component.questiontraining.send_message";


        /**
         * 显示错题原因dialog
         */
        public static final String WQ_SHOW_REASON_SELECTION_DIALOG = "WQ_SHOW_REASON_SELECTION_DIALOG";
    }

    /**
     * Keys for values inside event payloads, not event names. QUESTION_TRAINING_SEND_MESSAGE here
     * has the same field name as the ReceiverEventName constant but holds a different string, so
     * always qualify it by its class.
     */
    public static class Key {
        public static final String JSON_DATA = "json_data";
        public static final String CODE = "code";
        public static final String SHOW_DIALOG = "showDialog";
        public static final String IS_SUCCESS = "isSuccess";
        public static final String BUSINESS_ID = "business_id";
        public static final String TYPE = "type";
        public static final String LATEST_ANSWER_TIME = "latest_answer_time";

        /**
         * QuestionTraining组件支持的message key
         */
        public static final String QUESTION_TRAINING_SEND_MESSAGE = "key_question_training_send_message";

        public static final String QUESTION_TRAINING_RECEIVE_MESSAGE = "key_question_training_receive_message";

        public static final String WQ_FRAGMENTMANAGER = "WQ_FRAGMENTMANAGER";

        public static final String WQ_GET_WQ_ID = "WQ_GET_WQ_ID";

        public static final String WQ_SELECTED_REASON = "WQ_SELECTED_REASON";

        public static final String WQ_REASON_ID = "WQ_REASON_ID";
    }

    /**
     * EXIT is 1 and SUBMIT is 2; they must stay distinct so a reader can tell them apart.
     */
    public static class Value {
        /**
         * exit
         */
        public static final int EXIT = 1;

        /**
         * submit
         */
        public static final int SUBMIT = 2;
    }
}
