/*
 * Configures a full-mode chat room fragment for the live player and turns its extra button into a
 * reward action. getChatFragmentAttr fixes the colors, the empty-state images and the visitor
 * nickname prefix. A click first calls changeOrientation(false) on SmartLivePlayActivity. It then
 * reads the current play message from a host that implements ILiveMsgCallback. The reward flow
 * starts only when the device is online and the current user is not the broadcaster.
 */
package com.nd.sdp.live.impl.play.fragment;

import android.app.Activity;
import android.view.View;

import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.torsavio.chatroom.core.im.bean.ChatFragmentAttr;
import com.torsavio.chatroom.impl.im.fragment.SmartLiveChatFragment;
import com.nd.sdp.liveplay.common.network.NetworkChecker;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.play.entity.LivePlayMsg;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;
import com.nd.sdp.live.impl.play.infs.ILiveMsgCallback;
import com.nd.smartcan.appfactory.component.ICallBackListener;

public class LivePlayChatFragment extends SmartLiveChatFragment {

    @Override
    public SmartLiveChatFragment.MODE getLayoutMode() {
        return MODE.FULL_MODE;
    }

    @Override
    public ChatFragmentAttr getChatFragmentAttr() {
        return new ChatFragmentAttr.Builder()
                .serverStatusBgColorRes(android.R.color.transparent)
                .serverStatusTextColorRes(R.color.color4)
                .emptyLayoutBgRes(R.drawable.ndl_live_play_background)
                .emptyLayoutIconRes(R.drawable.ndl_details_icon_welcome)
                .emptyLayoutTipColorRes(R.color.hawking_live_chat_empty_tip_text)
                .listNameTextColorRes(R.color.color3)
                .listMsgTextColorRes(android.R.color.black)
                .listMsgSecondTextColorRes(R.color.color13)
                .nickNamePrefix(SmartLiveComConfig.getsSmartLiveVisitorNicknamePrefix())
                .build();
    }

    @Override
    public void onExtraClick(View view) {
        // This orientation call runs before any of the checks below, so it happens even when no
        // reward is started.
        if (getActivity() instanceof SmartLivePlayActivity) {
            ((SmartLivePlayActivity) getActivity()).changeOrientation(false);
        }
        if (getActivity() instanceof ILiveMsgCallback) {
            LivePlayMsg livePlayMsg = ((ILiveMsgCallback) getActivity()).getLivePlayMsg();
            // With no play message, the click ends here after the orientation call.
            if (null != livePlayMsg) {
                NetworkChecker networkChecker = new NetworkChecker(view.getContext());
                // When offline, only a toast is shown and no reward request is made.
                if (!networkChecker.isOnline(view.getContext())) {// 判断网络
                    RemindUtils.instance.showMessage(view.getContext(), R.string.live_reward_no_connect);
                } else {
                    // The current user ID is converted to a string and compared with getZhuboId.
                    // On a match, a message is shown instead of the reward flow.
                    if (String.valueOf(SmartLiveSDPManager.instance.getCurrentUserID()).equals(livePlayMsg.getZhuboId())) {
                        RemindUtils.instance.showMessage(view.getContext(), R.string.live_reward_no_support_current);
                    } else {
                        // getObjectId and getConvid are joined with a colon into one argument, so
                        // 12 and 34 become "12:34". Empty strings fill the parameters this screen
                        // has no value for.
                        SmartLiveSDPManager.startReward(livePlayMsg.getRewardType(), "",
                                String.valueOf(livePlayMsg.getZhuboId()), String.valueOf(livePlayMsg.getZhuboName()),
                                "", "", String.valueOf(livePlayMsg.getObjectId() + ":" + livePlayMsg.getConvid()), "直播", "", new ICallBackListener() {
                                    @Override
                                    public int getRequestCode() {
                                        // Request code 100 and the activity held in act are what
                                        // the reward launcher receives through this listener.
                                        return 100;
                                    }

                                    @Override
                                    public Activity getActivityContext() {
                                        return act;
                                    }
                                });
                    }
                }
            }
        }
    }
}
