/*
 * Envelope for every message exchanged with the training component: an eventType string plus
 * eventData, which is itself a JSON string. writeValue builds outgoing envelopes by serializing
 * the payload first and then the envelope. readValue decodes an incoming envelope's eventData into
 * a requested class.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.pr.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.commons.data.ObjectMapperUtils;

import java.io.IOException;
import java.io.Serializable;

public class PrTrainingMessageEntity implements Serializable {
    /**
     * Holds only string constants for eventType. The helper sends only the RECEIVE_ values; the
     * others name requests coming from the component.
     */
    public class EventType implements Serializable{
        /** 拓展属性设置 */
        public static final String EXTEND_SETTING = "extend_setting";
        /** 请求答案 */
        public static final String ANSWER_REQUEST = "answer_request";
        /** 发送拓展属性 */
        public static final String RECEIVE_EXTEND_SETTING = "receive_extend_setting";
        /** 发送答案 */
        public static final String RECEIVE_ANSWER = "receive_answer";
        /** 显示退出对话框 */
        public static final String SHOW_EXIT_DIALOG = "show_exit_dialog";
        /** 发送退出 */
        public static final String RECEIVE_EXIT = "receive_exit";
        /** 上传录音文件 */
        public static final String UPLOAD_AUDIO_FILE = "upload_audio_file";
        /** 上传录音文件结果 */
        public static final String RECEIVE_UPLOAD_AUDIO_FILE = "receive_upload_audio_file";
        /** 保存答案 */
        public static final String SAVE_ANSWER_REQUEST = "save_answer_request";
    }

    @JsonProperty("eventType")
    private String eventType;
    @JsonProperty("eventData")
    private String eventData;

    public PrTrainingMessageEntity() {
    }

    private PrTrainingMessageEntity(String eventType, String eventData) {
        this.eventType = eventType;
        this.eventData = eventData;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventData() {
        return eventData;
    }

    /**
     * Parses the eventData string into clz and returns null when Jackson throws an IOException.
     */
    public <T> T readValue(Class<T> clz) {
        T t = null;
        try {
            t = ObjectMapperUtils.getMapperInstance().readValue(eventData, clz);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Example: writeValue("receive_answer", "{\"a\":1}") keeps the string as is and yields
     * {"eventType":"receive_answer","eventData":"{\"a\":1}"}. A null payload, or a failure in
     * either serialization step, returns null.
     */
    public static String writeValue(String eventType, Object eventDataObj) {
        String eventDataStr = null;
        if (eventDataObj == null) {
            return null;
        }

        // A String payload is taken as ready JSON; serializing it again would wrap it in an extra
        // layer of quotes.
        if (eventDataObj instanceof String) {
            eventDataStr = (String) eventDataObj;
        } else {
            try {
                eventDataStr = ObjectMapperUtils.getMapperInstance().writeValueAsString(eventDataObj);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (eventDataStr == null) {
            return null;
        }

        PrTrainingMessageEntity messageEntity = new PrTrainingMessageEntity(eventType, eventDataStr);
        String eventData = null;
        try {
            eventData = ObjectMapperUtils.getMapperInstance().writeValueAsString(messageEntity);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return eventData;
    }

    @Override
    public String toString() {
        return "{" +
                "eventType='" + eventType + '\'' +
                ", eventData='" + eventData + '\'' +
                '}';
    }
}
