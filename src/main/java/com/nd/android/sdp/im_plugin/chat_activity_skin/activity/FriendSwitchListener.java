package com.nd.android.sdp.im_plugin.chat_activity_skin.activity;

import android.widget.CompoundButton;

import com.nd.android.sdp.im_plugin.chat_activity_skin.ChatSkinManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

/**
 * Saves the friend background switch for the current user each time it is toggled by the user.
 */
class FriendSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final ChatBackgroundConfigActivity activity;

    FriendSwitchListener(ChatBackgroundConfigActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String userUid = "" + UCManager.getInstance().getCurrentUser().getUser().getUid();
        ChatSkinManager.INSTANCE.setFriendSet(activity, userUid, isChecked);
    }
}
