package com.nd.ele.android.exp.wq.utils;

import android.content.Context;

import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.core.common.utils.CmpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 笔记跳转工具
 * </pre>
 */
public class NoteUtil {
    public static final String EVENT_RECEIVE_NOTE_CONTENT = "event_receive_note_content";

    /**
     * 调用笔记元件添加笔记界面
     */
    public static void cmpLaunchAddNote(Context context, String wrongQuestionId) {
        // 创建注册参数
        Map<String, String> params = new HashMap<>();
        // The target id prefixes the question id, so "abc" becomes "wrongquestion:abc".
        String targetId = getTargetId(wrongQuestionId);
        params.put("target_id", targetId);
        params.put("trigger_event_name", EVENT_RECEIVE_NOTE_CONTENT);
        params.put("other_data", wrongQuestionId);
        String uri = "cmp://com.nd.sdp.component.ele-note/add_note";
        // 触发组件跳转
        String url = CmpUtils.montageCmpParam(uri, params);
        ExpGoPageHelper.goPage(context, url);
    }

    /**
     * 拼装笔记id
     *
     * @param wrongQuestionId id
     * @return 笔记id
     */
    public static String getTargetId(String wrongQuestionId) {
        // A null wrongQuestionId is not rejected: StringBuffer appends it as the text "null",
        // giving "wrongquestion:null".
        StringBuffer targetId = new StringBuffer();
        targetId.append("wrongquestion")
                .append(":")
                .append(wrongQuestionId);
        return targetId.toString();
    }

    /**
     * 调用笔记元件编辑笔记界面
     */
    public static void cmpLaunchEditNote(Context context, String noteId, String wrongQuestionId) {
        // 创建注册参数
        Map<String, String> params = new HashMap<>();
        // Editing addresses the note by its own id under "id", not by the "target_id" used when
        // adding.
        params.put("id", noteId);
        params.put("trigger_event_name", EVENT_RECEIVE_NOTE_CONTENT);
        params.put("other_data", wrongQuestionId);
        String uri = "cmp://com.nd.sdp.component.ele-note/edit_note";
        // 触发组件跳转
        String url = CmpUtils.montageCmpParam(uri, params);
        ExpGoPageHelper.goPage(context, url);
    }


}
