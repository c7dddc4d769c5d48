/*
 * Methods marked @JsMethod that the barrier map's JavaScript calls into native code. Most of them
 * put the JS param, together with the container id given at construction, into a MapScriptable.
 * They then trigger an app-factory event under the method's own name, so a receiver can tell which
 * container the call came from. The two exam methods post the raw param on the EventBus instead,
 * without a container id. toLevelGameLearn opens the learning activity directly through mContext.
 */
package com.nd.ele.android.barrier.main.vp.map;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.android.barrier.data.common.BarLog;
import com.nd.ele.android.barrier.main.vp.common.helper.CmpHelper;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关卡地图与Native交互Bridge
 */
class BarrierMapBridge {
    private static final String TAG = "BarrierMapBridge";
    private Context mContext;
    /**
     * Copied into every MapScriptable event this bridge triggers, so receivers can filter by
     * container.
     */
    private int mContainerId;

    BarrierMapBridge(Context context, int containerId) {
        mContext = context;
        mContainerId = containerId;
    }

    /**
     * 前端JS通知Native展现标题
     *
     * @param nativeContext 上下文
     * @param param {"title": "题库测试"}
     */
    @JsMethod
    public void gameLevelTitle(INativeContext nativeContext, JSONObject param) {
        BarLog.d(TAG, "#gameLevelTitle");
        MapScriptable<Object, Object> data = new MapScriptable<>();
        data.put("param", param);
        data.put("barrier_map_container_id", mContainerId);
        // Triggers the event with the context from nativeContext, not the stored mContext;
        // mContext is used only by toLevelGameLearn.
        AppFactory.instance().getIApfEvent().triggerEvent(nativeContext.getContext(), "gameLevelTitle", data);
    }

    /**
     * 前端JS通知Native跳到排行榜
     *
     * @param nativeContext 上下文
     * @param param 参数
     */
    @JsMethod
    public void linkToRank(INativeContext nativeContext, JSONObject param) {
        BarLog.d(TAG, "#linkToRank");
        MapScriptable<Object, Object> data = new MapScriptable<>();
        data.put("param", param);
        data.put("barrier_map_container_id", mContainerId);
        AppFactory.instance().getIApfEvent().triggerEvent(nativeContext.getContext(), "linkToRank", data);
    }

    /**
     * 前端JS通知Native跳到关卡排行榜
     *
     * @param nativeContext 上下文
     * @param param 参数
     */
    @JsMethod
    public void linkToLevelRank(INativeContext nativeContext, JSONObject param) {
        BarLog.d(TAG, "#linkToLevelRank");
        MapScriptable<Object, Object> data = new MapScriptable<>();
        data.put("param", param);
        data.put("barrier_map_container_id", mContainerId);
        AppFactory.instance().getIApfEvent().triggerEvent(nativeContext.getContext(), "linkToLevelRank", data);
    }

    /**
     * 关卡开始学习
     *
     * @param nativeContext 上下文
     * @param param 包含levelActivityVo的参数
     */
    @JsMethod
    public void toLevelGameLearn(INativeContext nativeContext, JSONObject param) {
        BarLog.d(TAG, "#toLevelGameLearn");
        try {
            // With org.json, getJSONObject and getString throw JSONException when the key is
            // missing, so a param without levelActivityVo or learning_activity_id ends in the
            // catch below. For example, {"levelActivityVo":{"learning_activity_id":"a1"}} opens
            // the resources activity for "a1".
            if (param != null) {
                JSONObject jsonObject = param.getJSONObject("levelActivityVo");
                if (jsonObject != null) {
                    String activityId = jsonObject.getString("learning_activity_id");
                    // An empty activity id is skipped without any message.
                    if (!TextUtils.isEmpty(activityId)) {
                        CmpHelper.gotoResourcesActivity(mContext, activityId);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关卡开始答题
     *
     * @param nativeContext 上下文
     * @param param 答题参数
     */
    @JsMethod
    public void toLevelGameExam(INativeContext nativeContext, JSONObject param) {
        BarLog.d(TAG, "#toLevelGameExam");
        // The param is posted unchanged under "on_map_start_answer_click" with no container id, so
        // every subscriber to that name receives it.
        EventBus.postEvent("on_map_start_answer_click", param);
    }

    /**
     * 恢复关卡进行答题
     *
     * @param nativeContext 上下文
     * @param param 答题参数
     */
    @JsMethod
    public void resumeLevelGameExam(INativeContext nativeContext, JSONObject param) {
        BarLog.d(TAG, "#resumeLevelGameExam");
        // Works like toLevelGameExam, but posts under the continue-answer event name so receivers
        // can resume a session instead of starting one.
        EventBus.postEvent("on_map_continue_answer_click", param);
    }

    /**
     * 关卡地图请求用户数据
     *
     * @param nativeContext 上下文
     * @param param 参数
     */
    @JsMethod
    public void requestUsers(INativeContext nativeContext, JSONObject param) {
        BarLog.d(TAG, "#requestUsers");
        MapScriptable<Object, Object> data = new MapScriptable<>();
        data.put("param", param);
        data.put("barrier_map_container_id", mContainerId);
        // The method returns nothing to the JavaScript; it only triggers the event, and any user
        // data must reach the map through whatever handles that event.
        AppFactory.instance().getIApfEvent().triggerEvent(nativeContext.getContext(), "requestUsers", data);
    }

    /**
     * 点击用户头像
     *
     * @param nativeContext 上下文
     * @param param 参数
     */
    @JsMethod
    public void handleUserAvatorClick(INativeContext nativeContext, JSONObject param) {
        BarLog.d(TAG, "#handleUserAvatorClick");
        MapScriptable<Object, Object> data = new MapScriptable<>();
        data.put("param", param);
        data.put("barrier_map_container_id", mContainerId);
        // Has the same shape as requestUsers: the click's param and the container id are passed on
        // under the method's own event name.
        AppFactory.instance().getIApfEvent().triggerEvent(nativeContext.getContext(), "handleUserAvatorClick", data);
    }
}
