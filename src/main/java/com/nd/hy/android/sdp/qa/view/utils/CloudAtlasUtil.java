/*
 * Sends question-and-answer analytics events through the app factory event bus. The three-argument
 * triggerEvent does the work: it wraps an operation key and a string parameter map into a
 * MapScriptable table and fires one fixed analytics event. Every other method builds a small map
 * of ids or text, picks a CloudAtlasKey constant for the action, and forwards to it. Each call
 * reads cloudAtlasContext from the EleQaConfig singleton at send time, so a value set beforehand
 * tags later events.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.constant.CloudAtlasKey;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CloudAtlasUtil {

    /**
     * Writes op_time and, when configured, context into the supplied map itself, so a caller's map
     * holds those keys after the call.
     */
    public static void triggerEvent(Context mContext, String operateParam, Map<String, String> paramMap) {

        // A null context sends and logs nothing; otherwise the try covers the whole build and
        // send, so any exception is printed and logged instead of reaching the caller.
        if (mContext != null)
            try {
                MapScriptable<String, Object> table = new MapScriptable<String, Object>();
                table.put("operate_name", "onEventValue");
                table.put("operate_param", operateParam);
                if (paramMap == null) {
                    paramMap = new HashMap<String, String>();
                }
                // op_time is the send time in epoch milliseconds as a decimal string and
                // overwrites any op_time the caller put in.
                paramMap.put("op_time", String.valueOf(System.currentTimeMillis()));
                // context is added only when the config holds a non-null value, so events sent
                // before it is set carry no context key.
                if (EleQaConfig.getInstance().cloudAtlasContext != null) {
                    paramMap.put("context", EleQaConfig.getInstance().cloudAtlasContext);
                }
                table.put("operate_param_map", paramMap);
                StringBuffer stringBuffer = new StringBuffer();
                Set<Map.Entry<String, String>> set = paramMap.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    stringBuffer.append(entry);
                    stringBuffer.append(" ");
                }
                // Every action goes out under this one event name; only operate_param and the map
                // contents differ between actions.
                AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", table);
            } catch (Exception e) {
                e.printStackTrace();
                Ln.e(e);
            }
    }

    /**
     * Form for actions with no extra fields; the core still adds op_time and context.
     */
    public static void triggerEvent(Context mContext, String operateParam) {
        triggerEvent(mContext, operateParam, null);
    }

    /**
     * 我的问题—提问页面
     */
    public static void eventAskQuestion(Context context) {
        triggerEvent(context, CloudAtlasKey.QUESTION_CREATE);
    }

    /**
     * 我的问题—提问页面—保存，action
     */
    public static void eventSaveQuestion(Context context) {
        triggerEvent(context, CloudAtlasKey.QUESTION_SAVE);
    }

    /**
     * 修改问题，action
     */
    public static void eventEditQuestion(Context context, String objectId) {
        // Each wrapper builds a fresh map per event; a null objectId is stored as a null value
        // under object_id.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("object_id", objectId);
        triggerEvent(context, CloudAtlasKey.QUESTION_MODIFY, paramMap);
    }

    /**
     * 问题—取消操作，action
     */
    public static void eventCancelQuestion(Context context) {
        triggerEvent(context, CloudAtlasKey.QUESTION_CANCEL);
    }

    /**
     * 我的问题—我关注的问题—关注，action
     */
    public static void eventFollowQuestion(Context context, String object_id) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("object_id", object_id);
        triggerEvent(context, CloudAtlasKey.QUESTION_FAVORITE, paramMap);
    }

    /**
     * 单个问题
     */
    public static void eventViewQuestion(Context context, String object_id) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("object_id", object_id);
        triggerEvent(context, CloudAtlasKey.QUESTION_VIEW, paramMap);

    }

    /**
     * 问题详情页面-回答问题，action
     */
    public static void eventAnswer(Context context, String object_id, String text) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("object_id", object_id);
        paramMap.put("text", text);
        triggerEvent(context, CloudAtlasKey.QUESTION_REPLY, paramMap);
    }

    /**
     * 问题排序，action
     */
    public static void eventSortQuestion(Context context, String sort) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("sort", sort);
        triggerEvent(context, CloudAtlasKey.QUESTION_SORT, paramMap);
    }

    /**
     * 搜索问题，action
     */
    public static void eventSearch(Context context, String keySearch) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("search", keySearch);
        triggerEvent(context, CloudAtlasKey.QUESTION_SEARCH, paramMap);
    }

    /**
     * 点赞/取消点赞
     * 
     * @param isLike
     *            是点赞还是取消点赞
     */
    public static void eventLike(Context context, String questionId, String object_Id, boolean isLike) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("object_id", object_Id);
        paramMap.put("question_id", questionId);
        // One method covers both directions: true sends QUESTION_ANSWER_PRAISE, false sends
        // QUESTION_ANSWER_PRAISE_CANCEL, with the same object_id and question_id fields.
        triggerEvent(context, isLike ? CloudAtlasKey.QUESTION_ANSWER_PRAISE : CloudAtlasKey.QUESTION_ANSWER_PRAISE_CANCEL, paramMap);
    }

    /**
     * 回复回答
     */
    public static void eventQuestionAnswerReply(Context context, String questionId, String object_Id) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("object_id", object_Id);
        paramMap.put("question_id", questionId);
        triggerEvent(context, CloudAtlasKey.QUESTION_ANSWER_REPLY, paramMap);
    }

    /**
     * 问题列表
     */
    public static void eventQuestionList(Context context) {
        triggerEvent(context, CloudAtlasKey.QUESTION_LIST);
    }

}
