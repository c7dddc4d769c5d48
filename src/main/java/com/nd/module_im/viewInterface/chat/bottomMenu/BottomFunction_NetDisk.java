/*
 * A menu item that sends a file from the cloud disk. Clicking it checks that a person-to-person
 * conversation already has a server-side ID, logs an event, and opens the cloud disk page in
 * single-choice mode for a result, using the calling Activity. This class does not read that
 * result itself.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;

/**
 * 底部菜单 功能项:通过网盘进行文件分享
 */
@Keep
public class BottomFunction_NetDisk extends BaseBottomFunction {
    //通过云盘发送文件
    public static final String URL_CHOOSE_FILE_FROM_NETDISK = "cmp://com.nd.social.netdisk/netdisk_main?netdisk_key_file_list_activity_mode=netdisk_key_single_choice";

    /**
     * Read only to check whether a person-to-person conversation already has a server ID.
     */
    @NonNull
    private IConversation mConversation;


    public BottomFunction_NetDisk(@NonNull IConversation conversation) {
        mConversation = conversation;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_net_disk);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_cloud;
    }

    @Override
    public void onClick(final Context context) {
        // Only person-to-person conversations are checked; other conversation types go straight to
        // the file picker.
        if (mConversation instanceof IConversation_P2P) {
            IConversation_P2P iP2pConversation = (IConversation_P2P) mConversation;
            // Without a server conversation ID the user sees a toast and no picker opens.
            if (TextUtils.isEmpty(iP2pConversation.getServerConversationId())) {
                //会话尚未取得服务端id
                ToastUtils.display(context, R.string.im_chat_conversation_init_id_fail);
                return;
            }
        }
        if (isClickEnable) {
            isClickEnable = false;
        }


        //log--通过云盘发送文件
        EventAspect.triggerEvent("IM_talk_input", "发送云盘文件");
        // The context may be a theme wrapper, so it is unwrapped to the Activity that
        // goPageForResult reports back to.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        selectFileFromNetDisk(activity);

    }

    @Override
    public String getServerConfigCode() {
        return "cloud";
    }


    private boolean isClickEnable = true;

    /**
     * 通过网盘选择文件
     */
    private void selectFileFromNetDisk(final Activity activity) {
        // The page URL carries the single-choice mode parameter, so one file is picked at a time.
        PageUri pageUri = new PageUri(URL_CHOOSE_FILE_FROM_NETDISK);
        AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {

            @Override
            public int getRequestCode() {
                // The request code under which the picked file comes back to the Activity.
                return 26;
            }

            @Override
            public Activity getActivityContext() {
                return activity;
            }
        });
    }
}
