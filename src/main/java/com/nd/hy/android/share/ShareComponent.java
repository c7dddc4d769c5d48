/*
 * Connects the sharing feature to the app framework's component lifecycle and event bus. onInit
 * and afterInit set up the shared EleShareAppHelper, register this component for three events, and
 * publish an "isAnySharePlatform" property derived from per-platform flags and which platform
 * components are installed. Incoming events go through the Context overload of receiveEvent: a
 * menu-share event carries a JSON message that becomes a ShareInfo for ShareManager, and a
 * social-share event is re-broadcast to the social share menu and logged for analytics. getPage
 * maps one page name to a test activity.
 */
package com.nd.hy.android.share;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.share.model.ShareInfo;
import com.nd.hy.android.share.model.SharePlatform;
import com.nd.hy.android.share.test.EleShareTestActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享组件
 */
public class ShareComponent extends ComponentBase {

    /**
     * Each string serves as both the event name and the handler method name in registerEvent, and
     * receiveEvent matches on it.
     */
    private String methname_share = "event_ele_share_on_menu";
    private String methname_social_share = "event_ele_social_share_on_menu";

    @Override
    public void onInit(){
        // The helper singleton is initialised here with the config id; afterInit later calls
        // create and afterInit on the same instance.
        EleShareAppHelper.getInstance().init(getContext(), getEnvironment(), getComponentConfigBean().getConfigId()) ;
    }
    @Override
    public void goPageForResult(PageUri pageUri, final ICallBackListener iCallBackListener){

    }

    @Override
    protected MapScriptable receiveEvent(SmcContext context, String methodName, MapScriptable param) {
        return super.receiveEvent(context, methodName, param);
    }

    @Override
    public void afterInit() {
        super.afterInit();
        ElearningConfigs.init(getEnvironment());

        EleShareAppHelper.getInstance().create(getContext()) ;
        EleShareAppHelper.getInstance().afterInit() ;
        // The arguments are the event name, this component's id, the method name to deliver, and
        // true.
        AppFactory.instance().registerEvent(getContext(),methname_share, this.getId(), methname_share, true) ;
        AppFactory.instance().registerEvent(getContext(),methname_social_share, this.getId(), methname_social_share, true) ;
        // The success event is delivered under the method name "share_sucess_event". That name
        // matches neither branch in receiveEvent, so it only reaches the super call.
        AppFactory.instance().registerEvent(getContext(),"socialShare_share_success_event", this.getId(), "share_sucess_event", true) ;
        setShareProperty() ;
    }

    /**
     * 设置分享属性
     */
    private void setShareProperty() {
        // The boolean is stored as the string "true" or "false".
        setProperty("isAnySharePlatform", isAnySharePlatform()+"");
        AppFactory.instance().getComponent("com.nd.sdp.component.elearning-share")
                .getPropertyBool("isAnySharePlatform", true);
    }

    /**
     * 是否有分享平台
     * @return true--有分享平台
     */
    public boolean isAnySharePlatform(){
        // Every flag defaults to true when its property is absent. So with no flags configured and
        // only the IM component installed, the result is true.
        boolean shareweibo = getPropertyBool("flag_weibo", true);
        boolean shareim = getPropertyBool("flag_im", true);
        boolean shareQrCode = getPropertyBool("flag_qrcode", true);
        boolean hasPlatform = false ;
        // Each platform counts only when its flag is set and its component is registered.
        if(shareim || shareweibo || shareQrCode){
            // The else-if chain stops at the first installed platform, so the outcome equals an OR
            // of the three checks.
            if(shareim && isShowShareItem("com.nd.social.im")) { hasPlatform=true ;}
            else if(shareweibo && isShowShareItem("com.nd.social.weibo")) hasPlatform=true ;
            else if(shareQrCode && isShowShareItem(SharePlatform.QRCODE.getComponentId())) hasPlatform=true ;
        }
        return hasPlatform ;
    }
    private boolean isShowShareItem(String key){
        return AppFactory.instance().getComponent(key) != null ;
    }

    public void share_sucess_event(Context context, String methodName, MapScriptable param) {
        Log.e("share", "sucess");
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {

        Log.e("ele_share", "receive_methodName" + methodName);
        // methodName must be non-null, since contentEquals is called on it.
        if (methodName.contentEquals(methname_share)) {
            Object messageObj = param.get("message");
            String message = messageObj == null ? null : messageObj.toString();
            // A missing "message" entry means nothing is shared, but the event still reaches
            // super.
            if(message != null) {
                Gson gson = new Gson() ;
                final ShareInfo mShareInfo = gson.fromJson(message, ShareInfo.class) ;
                // A null image URL becomes "" before ShareManager takes over the object.
                if (mShareInfo.getImgUrl() == null) {
                    mShareInfo.setImgUrl("");
                }
                ShareManager.instance().share(context, mShareInfo) ;
            }
        }else if(methodName.contentEquals(methname_social_share)) {
            //通知自己注册的分享组件
            AppFactory.instance().triggerEvent(context, "event_socialshare_present_menu", param);
            // The analytics record is sent after the menu event has been triggered.
            cloudAtlas(context);
        }
        return super.receiveEvent(context, methodName, param);
    }

    /**
     * Builds an "e101_share_create" analytics event whose op_time is the current epoch time in
     * milliseconds, as a string.
     */
    private void cloudAtlas(Context context){
        MapScriptable table = new MapScriptable();
        table.put("operate_name", "onEventValue");
        table.put("operate_param", "e101_share_create");
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("op_time", String.valueOf(System.currentTimeMillis()));
        table.put("operate_param_map", paramMap);
        AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", table);
    }


    @Override
    public void goPage(Context context, PageUri pageUri) {
    }

    private void goPageProcess(Context context, PageUri pageUri) {


    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only "ele-share-in" resolves to a page; any other name yields null.
        if ("ele-share-in".equals(pageUri.getPageName())) {
            return new PageWrapper(EleShareTestActivity.class.getName());
        }
        return  null ;
    }

    @Override
    public void onDestroy() {
        // Uses the application-wide context from AppContextUtils, not the component's own context.
        EleShareAppHelper.getInstance().onDestroy(AppContextUtils.getContext()) ;
    }

}
