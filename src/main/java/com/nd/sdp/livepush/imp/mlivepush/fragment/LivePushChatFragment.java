/*
 * Chat panel for the push screen: it uses the chat fragment in READ_MODE, styled with this app's
 * colors and the visitor nickname prefix from SmartLivePushComConfig.
 */
package com.nd.sdp.livepush.imp.mlivepush.fragment;

import android.view.View;

import com.torsavio.chatroom.core.im.bean.ChatFragmentAttr;
import com.torsavio.chatroom.impl.im.fragment.SmartLiveChatFragment;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.livepush.core.base.model.SmartLivePushComConfig;

public class LivePushChatFragment extends SmartLiveChatFragment {
    @Override
    public MODE getLayoutMode() {
        return MODE.READ_MODE;
    }

    @Override
    public ChatFragmentAttr getChatFragmentAttr() {
        // Several resource slots are passed as 0 and the text colors come from app color
        // resources.
        return new ChatFragmentAttr.Builder()
                .serverStatusBgColorRes(0)
                .serverStatusTextColorRes(R.color.color5)
                .emptyLayoutBgRes(0)
                .emptyLayoutIconRes(0)
                .emptyLayoutTipColorRes(0)
                .listNameTextColorRes(R.color.color3)
                .listMsgTextColorRes(R.color.color7)
                .nickNamePrefix(SmartLivePushComConfig.getsSmartLiveVisitorNicknamePrefix())
                .build();
    }

    @Override
    public void onExtraClick(View view) {

    }
}
