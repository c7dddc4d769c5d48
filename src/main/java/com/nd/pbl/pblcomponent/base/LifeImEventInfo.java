/*
 * Holds a notification payload parsed from an event map, keeping the raw JSON and a separately
 * parsed body. parseFromEvent is the entry point: it picks the JSON text, lets Jackson map the
 * task_msg, event_type, event_addr, display_type and body fields through their annotations, then
 * fills the ignored jsonString and body fields itself.
 */
package com.nd.pbl.pblcomponent.base;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 通知实体类
 */
public class LifeImEventInfo implements Serializable {
    @JsonProperty("task_msg")
    private String task_msg ;//描述
    @JsonProperty("event_type")
    private String event_type ;
    @JsonProperty("event_addr")
    private String event_addr ;
    @JsonProperty("display_type")
    private String display_type ;
    @JsonProperty("body")
    private String bodyString;
    /**
     * Not read from JSON; parseFromEvent fills it by parsing bodyString as a map.
     */
    @JsonIgnore
    private HashMap<String, Object> body;


    /**
     * Not read from JSON; holds the exact text this object was parsed from.
     */
    @JsonIgnore
    private String jsonString;

    /**
     * Uses "extras" when it holds non-blank text and "content" otherwise. String.valueOf makes a
     * missing key read as "null", so a missing key and the literal text "null" are both treated as
     * absent. Returns null when neither key gives text or when the main parse fails or yields
     * null. If only the body parse fails, the object is returned with body left null.
     */
    public static LifeImEventInfo parseFromEvent(Map map) {

        LifeImEventInfo eimLoginInfo = null;
        String content = String.valueOf(map.get("extras"));
        if("null".equals(content) || content.trim().isEmpty()){
            content = String.valueOf(map.get("content"));
        }
        if (!"null".equals(content) && !content.trim().isEmpty()) {
            try{
                eimLoginInfo= JsonUtils.json2pojo(content, LifeImEventInfo.class);
                if(eimLoginInfo ==null){
                    return null;
                }
                eimLoginInfo.setJsonString(content);
                // A null or blank body string leaves body null.
                if(eimLoginInfo.getBodyString() !=null && eimLoginInfo.getBodyString().trim().length()>0 ){// parse body
                    eimLoginInfo.setBody(JsonUtils.json2pojo(eimLoginInfo.getBodyString(), HashMap.class));
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
        return eimLoginInfo;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public HashMap<String, Object> getBody() {
        return body;
    }

    public void setBody(HashMap<String, Object> body) {
        this.body = body;
    }

    public String getTask_msg() {
        return task_msg;
    }

    public void setTask_msg(String task_msg) {
        this.task_msg = task_msg;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getEvent_addr() {
        return event_addr;
    }

    public void setEvent_addr(String event_addr) {
        this.event_addr = event_addr;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public String getBodyString() {
        return bodyString;
    }

    public void setBodyString(String bodyString) {
        this.bodyString = bodyString;
    }
}
