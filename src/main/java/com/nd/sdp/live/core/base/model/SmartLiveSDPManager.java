package com.nd.sdp.live.core.base.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.nd.android.sdp.common.PhotoPickerManger;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Sdp Live 和Sdp数据的Wrapper类
 */
public enum SmartLiveSDPManager {
    /**
     * The single instance; instance methods are reached through it, while the static helpers need
     * no instance.
     */
    instance;

    private static final String COMPONENT_KEY_IM = "com.nd.social.im";
    private static final String COMPONENT_KEY_LIVE_PUSH = "com.nd.sdp.component.videolivepush";

    public long getCurrentUserID(){
        return UCManager.getInstance().getCurrentUser().getUserId();
    }

    public long getOrgID(){
        // Looks in the user's own data first, then in the user details. Returns 0 when neither
        // holds an organization or when either lookup throws DaoException or AccountException, so
        // callers must treat 0 as no organization.
        long ret = 0;
        try {
            // 用户信息中没有组织时，再从用户详情中获取
            Organization org = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
            if(org == null){
                org = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization();
            }

            if(org != null){
                ret = org.getOrgId();
            }
        } catch (DaoException | AccountException e) {
            ret = 0;
        }
        return ret;
    }

    public static boolean checkIM(){
       // True when the app factory has a component registered under COMPONENT_KEY_IM.
       return AppFactory.instance()
                .getComponent(COMPONENT_KEY_IM) != null;
    }

    public void queryUser(String title, int isShowVOrg, int isFocusOnSearch, ICallBackListener listener) {

        String formatQueryUrl = "cmp://com.nd.social.im/contact_choose?title=%1s&showVOrg=%2d&focusOnSearch=%3d";
        // Values are filled into the query string in argument order, and the result of the contact
        // page is handed to listener by goPageForResult.
        formatQueryUrl = String.format(formatQueryUrl, title, isShowVOrg, isFocusOnSearch);

        PageUri pageUri = new PageUri(formatQueryUrl);
        AppFactory.instance().goPageForResult(pageUri, listener);
    }

    public void queryUsers(String title, String selUids, String limitSize, String showVOrg, String checkUids, ICallBackListener listener) {
        String formatQueryUrl = "cmp://com.nd.social.im/contact_choose_multi?title=%s&selUids=%s&limitSize=%s&showVOrg=%s&checkUids=%s";
        // String.format's %s turns a null argument into the text null, so a null parameter appears
        // in the URI as null rather than being left out.
        formatQueryUrl = String.format(formatQueryUrl, title, selUids, limitSize, showVOrg, checkUids);
        PageUri pageUri = new PageUri(formatQueryUrl);
        AppFactory.instance().goPageForResult(pageUri, listener);
    }


    /**
     * 拍照和从相册中选择照片时使用
     * @param activity
     * @param maxSelection 最多选择个数
     * @param alreadySelect 已选的照片
     * @param requestCode 请求码
     */
    public void startPhotoPicker(Activity activity, int maxSelection, ArrayList<String> alreadySelect, int requestCode){
        // Pre-checks the images in alreadySelect, lets the user take a photo with the camera,
        // excludes videos and returns images in original quality; requestCode is passed through to
        // PhotoPickerManger.
        final PickerConfig pickerConfig = (new PickerConfig.Builder())
                .setMaxCount(maxSelection)
                .setChooseImages(alreadySelect)
                .setNeedOriginal(true)
                .setSelectImagesOriginal(true)
                .setShowCamera(true)
                .setVideo(false)
                .setDoneTextRes(R.string.live_common_confirm)
                .build();

        PhotoPickerManger.startPhotoPicker(activity, requestCode, pickerConfig);
    }

    /**
     * 获取url在本机的地址
     */
    public String getLocalDisplayPath(String urlStirng) {
        return "file://" + urlStirng;
    }


    //###################
    //##处理和直播Component有关
    //###################

    /**
     * 跳转编辑直播间
     * @param context
     * @param bid 直播ID
     */
    public void startEditLive(Context context, String bid) {
        String componmentUrl = "cmp://com.nd.sdp.component.videolivepush";

        AppFactory.instance().goPage(context,
                componmentUrl + "/live_push_editinfo" +
                        "?bid=" + bid);
    }

    /**
     * 唤起分享提示
     * @param ctx
     * @param shareTitle
     * @param shareContent
     * @param shareImgURL
     * @param shareJumpWebURL
     * @param shareJumpCmpURL
     */
    public static void sendSocialTriggerEvent(Context ctx,String shareTitle,String shareContent,String shareImgURL,String shareJumpWebURL,String shareJumpCmpURL) {
        // Each value is logged through AppDebugUtils before the event is sent.
        AppDebugUtils.logd("SmartLiveSDPManager","shareTitle=" + shareTitle);
        AppDebugUtils.logd("SmartLiveSDPManager","shareContent=" + shareContent);
        AppDebugUtils.logd("SmartLiveSDPManager","shareImgURL=" + shareImgURL);
        AppDebugUtils.logd("SmartLiveSDPManager","shareJumpWebURL=" + shareJumpWebURL);
        AppDebugUtils.logd("SmartLiveSDPManager","shareJumpCmpURL=" + shareJumpCmpURL);
        // The parameters go out under the same names as the arguments, in one MapScriptable passed
        // with the event event_socialshare_present_menu.
        MapScriptable params = new MapScriptable();
        params.put("shareTitle",shareTitle);
        params.put("shareContent",shareContent);
        params.put("shareImgURL",shareImgURL);
        params.put("shareJumpWebURL",shareJumpWebURL);
        params.put("shareJumpCmpURL",shareJumpCmpURL);
        AppFactory.instance().triggerEvent(ctx,"event_socialshare_present_menu",params );
    }

    public static void displayImage(ImageView imageView , String url){
        // A null or empty url is replaced by an empty string, so the loader shows the placeholder
        // set for empty URIs in the shared live options.
        ImageLoader.getInstance().displayImage(StringUtils.isEmpty(url) ? "" : url, imageView, SmartLiveComConfig.getDefaultLiveOptions(imageView.getContext()));
    }


    /**
     * 播放打赏
     * @param reward_type
     * @param reward_biz_type_desc
     * @param reward_recv_user_id
     * @param reward_recv_user_name
     * @param reward_success_icon
     * @param reward_success_hint
     * @param reward_id
     * @param reward_summary
     * @param reward_isShow_userInfo
     * @param listener
     */
    public static void startReward(String reward_type, String reward_biz_type_desc, String reward_recv_user_id,
                                   String reward_recv_user_name, String reward_success_icon, String reward_success_hint,
                                   String reward_id, String reward_summary, String reward_isShow_userInfo,ICallBackListener listener){

        StringBuffer sb = new StringBuffer();
        sb.append("cmp://com.nd.social.playingreward/rewardPanel").append("?reward_type=").append(reward_type)
                .append("&reward_biz_type=").append("BROADCAST");

        if(!TextUtils.isEmpty(reward_biz_type_desc)) {
            sb.append("&reward_biz_type_desc=").append(reward_biz_type_desc);
        }

        if(!TextUtils.isEmpty(reward_recv_user_id)) {
            sb.append("&reward_recv_user_id=").append(reward_recv_user_id);
        }

        if(!TextUtils.isEmpty(reward_recv_user_name)) {
            sb.append("&reward_recv_user_name=").append(reward_recv_user_name);
        }

        if(!TextUtils.isEmpty(reward_success_icon)) {
            sb.append("&reward_success_icon=").append(reward_success_icon);
        }

        if(!TextUtils.isEmpty(reward_success_hint)) {
            sb.append("&reward_success_hint=").append(reward_success_hint);
        }

        if(!TextUtils.isEmpty(reward_id)) {
            sb.append("&reward_id=").append(reward_id);
        }

        if(!TextUtils.isEmpty(reward_summary)) {
            sb.append("&reward_summary=").append(reward_summary);
        }

        if(!TextUtils.isEmpty(reward_isShow_userInfo)) {
            sb.append("&reward_isShow_userInfo=").append(reward_isShow_userInfo);
        }

        // The finished URI is logged at verbose level under the tag cmp---> before the page is
        // opened.
        Log.v("cmp--->", sb.toString());



        PageUri pageUri = new PageUri(sb.toString());
        // The reward panel's outcome reaches listener through goPageForResult.
        AppFactory.instance().goPageForResult(pageUri,listener);

    }
}
