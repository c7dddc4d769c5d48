/*
 * Bridges certificate screens to other components: it sends a share request as an app factory
 * event, opens the evaluation screen in ContainerActivity, and routes to course or training pages
 * via goPage. The course and training routes pick between two URI prefixes using the
 * mutual_support flag from AppFactoryConfWrapper.
 */
package com.nd.hy.elearnig.certificate.sdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.nd.hy.android.ele.evaluation.view.base.ContainerActivity;
import com.nd.hy.android.ele.evaluation.view.base.MenuFragmentTag;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class BusinessComponentUtils {

    /**
     * 分享事件
     */
    private static final String EVENT_ELE_SHARE_ON_MENU = "event_ele_share_on_menu";

    public static void doShare(Context act,String shareTitle,String shareContent,String imgUrl,String certificateId) {
        // The JSON object is later serialized to a string and sent under the message key of a
        // MapScriptable, the parameter type triggerEvent takes here.
        JsonObject jsonObject = buildBaseJsonParam(shareTitle, shareContent);
        jsonObject.addProperty("imgUrl", imgUrl);
        jsonObject.addProperty("source", "elearning");
        // The certificate id is appended unencoded to the component URL carried with the share.
        jsonObject.addProperty("component_url", "cmp://com.nd.sdp.component.ele-certificate/detail?id="+certificateId);
        jsonObject.addProperty("shareWeblink","http://share.example");
        AppFactory.instance().triggerEvent(act, EVENT_ELE_SHARE_ON_MENU, packToMessage(jsonObject));
    }

    @NonNull
    private static MapScriptable packToMessage(JsonObject jsonObject) {
        MapScriptable param = new MapScriptable();
        param.put("message", jsonObject.toString());
        return param;
    }

    @NonNull
    private static JsonObject buildBaseJsonParam(String shareTitle,String shareContent) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("shareTitle", shareTitle);
        jsonObject.addProperty("shareContent", shareContent);
        return jsonObject;
    }

    public static void jumpToAppraise(Context context, String customType, String targetId){
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        bundle.putString("custom_id", targetId);
        bundle.putString("custom_type", customType);
        ContainerActivity.start(context, MenuFragmentTag.EvaluationFragment, bundle);
    }

    public static void jumpToCourse(Context context, String courseId){
        String uriEEP = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=";
        String uriMobileAsk = "cmp://com.nd.hy.elearning/ecourse?egoPageName=HYCLCourseMainViewController&courseId=";

        String uri;

        // get() throws if setComponentId has not been called earlier, so these routes depend on
        // that setup; an unset mutual_support defaults to true and picks uriMobileAsk.
        boolean isMutualSupport = AppFactoryConfWrapper.get().isMutualSupport();
        uri = !isMutualSupport ? uriEEP : uriMobileAsk;

        // The id is appended as is, e.g. course id abc gives the chosen prefix followed by abc.
        uri += courseId;
        AppFactory.instance().goPage(context, uri);
    }

    public static void jumpToTrain(Context context, String trainId){
        String uriEEP = "cmp://com.nd.elearning.train/etraincert?trainId=";
        String uriMobileAsk = "cmp://com.nd.hy.elearning/etraincert?egoPageName=ELTrainMainViewController&trainId=";

        String uri;

        // Same selection as jumpToCourse, with training URIs.
        boolean isMutualSupport = AppFactoryConfWrapper.get().isMutualSupport();
        uri = !isMutualSupport ? uriEEP : uriMobileAsk;

        uri += trainId;
        AppFactory.instance().goPage(context, uri);
    }
}
