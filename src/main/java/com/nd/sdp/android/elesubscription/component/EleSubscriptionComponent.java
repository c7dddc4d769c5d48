/*
 * Registers with the app factory as a component that tells listeners whether new course
 * subscriptions exist. afterInit binds two events to handler methods by name. The request event
 * queries the subscription API and answers with a separate callback event that carries a boolean
 * state. The IM push event answers with state true when the pushed content names this app's sync
 * key as its project_id. The page methods open no page, and getPage returns null.
 */
package com.nd.sdp.android.elesubscription.component;

import android.content.Context;
import android.util.Log;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.elesubscription.remote.RetrofitFactory;
import com.nd.sdp.android.elesubscription.remote.SubscriptionApi;
import com.nd.sdp.android.elesubscription.remote.response.TagSubcribesStateResponse;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 课程订阅更新状态Component
 */
public class EleSubscriptionComponent extends ComponentBase {
    public static final String COMPONENT_ID = "com.nd.sdp.component.ele-subscription";
    public static final String COMPONENT_URI = "cmp://" + COMPONENT_ID + "/";//卡片和APP之间的跳转用到

    //事件
    private static final String EVENT_SUBSCRIPTION_STATE = "ele_subscription_state"; // 课程订阅更新状态

    //回调的事件
    private static final String EVENT_SUBSCRIPTION_STATE_CALLBACK = "ele_subscription_state_callback";

    /**
     * Built from COMPONENT_ID, so it changes with the id; afterInit registers it as the IM push
     * event.
     */
    private static final String EVENT_SUBSCRIPTION_IM_NOTIFY = COMPONENT_ID + "_" + "ele-subscription-new-resource";

    private static final String TAG = "EleSubComponent";
    private static final String PARAM_STATE = "state";

    public EleSubscriptionComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        super.logOutEvent(mapScriptable);
        Log.d(TAG, "--logOutEvent");
    }

    @Override
    public void onInit() {
        Log.d(TAG, "--onInit");
    }


    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
    }

    @Override
    public void afterInit() {
        super.afterInit();
        Log.d(TAG, "--afterInit");

        // The string has to match the handler method name below, and nothing checks it at compile
        // time.
        AppFactory.instance().registerEvent(getContext(), EVENT_SUBSCRIPTION_STATE, getId(), "onEleSubscriptionStateRequest", false);

        // 接收IM推送的消息
        AppFactory.instance().registerEvent(getContext(), EVENT_SUBSCRIPTION_IM_NOTIFY, getId(), "onEleSubscriptionMessageReceived", false);
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (context == null || pageUri == null) {
            return;
        }
        String pageUrl = pageUri.getPageUrl();
        Log.d(TAG, "--goPage：pageUri=" + pageUrl);
        pageUri.getParam();
    }


    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        pageUri.getPageUrl();

        return null;
    }


    //若无goPageForResult 可不处理
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
    }


    public void onEleSubscriptionStateRequest(Context context, MapScriptable mapScriptable) {
        Log.i(TAG, "-onEleSubscriptionStateRequest-");
        // A new service is created for each request, and the mapScriptable argument is not read.
        SubscriptionApi api = RetrofitFactory.createService(SubscriptionApi.class);
        api.getTagSubcribesState(new Callback<TagSubcribesStateResponse>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void success(TagSubcribesStateResponse tagSubcribesStateResponse, Response response) {
                // A null body counts as no new subscription; state is true only when existed is
                // true.
                boolean hasNewSubscription = tagSubcribesStateResponse != null && tagSubcribesStateResponse.existed;
                onEleSubscriptionStateRequestCallback(hasNewSubscription);
                Log.i(TAG, "-onEleSubscriptionStateRequest-success");
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request still replies, with false, so listeners of the callback event
                // get an answer either way.
                onEleSubscriptionStateRequestCallback(false);
                Log.i(TAG, "-onEleSubscriptionStateRequest-error");
            }
        });
    }

    public void onEleSubscriptionStateRequestCallback(boolean hasNewSubscription) {
        Context context = getContext();
        MapScriptable params = new MapScriptable();
        // The answer is sent as a new event rather than returned; listeners read the boolean under
        // the key state.
        params.put(PARAM_STATE, hasNewSubscription);
        AppFactory.instance().triggerEvent(context, EVENT_SUBSCRIPTION_STATE_CALLBACK, params);
    }

    public void onEleSubscriptionMessageReceived(Context context, MapScriptable mapScriptable) {
        try {
            // The push payload is read as a JSON string under content, and a message without
            // content is ignored.
            Object contentObject = mapScriptable.get("content");
            if (contentObject != null) {
                String content = (String) contentObject;
                JSONObject jsonObject = new JSONObject(content);
                // getString throws JSONException when project_id is missing; the catch prints it
                // and no reply is sent.
                String projectId = jsonObject.getString("project_id");
                // Messages for other projects are ignored, and no false reply is sent for them.
                if (StringUtils.equals(projectId, ElearningConfigs.getSyncAppKey())) {
                    Log.i(TAG, "invoke onEleSubscriptionStateRequestCallback(true)");
                    onEleSubscriptionStateRequestCallback(true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onStudentIdMessage(Context context, MapScriptable mapScriptable) {

    }
}
