/*
 * After a successful join, shows a toast, opens the chat for the group, and closes the current
 * screen when the view asks for that.
 */
package com.nd.module_im.group.join.policy;

import android.app.Activity;
import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.join.GroupJoiner;
import com.nd.module_im.group.join.JoinResultHandler;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;

/**
 * 加群成功处理者
 */
public class JoinSuccessHandler implements JoinResultHandler {

    @Override
    public void handle(Context context, GroupJoinResult result, long groupId, GroupJoiner.JoinView view) {
        //加群成功
        ToastUtils.display(context, R.string.im_chat_join_success);
        //加群成功，启动此群
        ActivityUtil.goChatActivity(context, String.valueOf(groupId), "", "", true);

        //加群成功后，若需要则关闭当前界面
        if(view.isFinishAfterJoinSuccess()) {
            // The context may be a theme wrapper, so it is unwrapped first; if no Activity is
            // found, nothing is closed.
            Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
            if(activity != null){
                activity.finish();
            }
        }
    }
}
