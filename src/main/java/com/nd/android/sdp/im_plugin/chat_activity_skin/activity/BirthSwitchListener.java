/*
 * Saves the birthday-background switch: each time the switch it listens to is toggled, the new
 * state is stored through ChatSkinManager for the user who is signed in.
 */
package com.nd.android.sdp.im_plugin.chat_activity_skin.activity;

import android.widget.CompoundButton;

import com.nd.android.sdp.im_plugin.chat_activity_skin.ChatSkinManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

class BirthSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final ChatBackgroundConfigActivity activity;

    BirthSwitchListener(ChatBackgroundConfigActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The uid is turned into a string by joining it to an empty string, so the setting is
        // stored per user.
        String userUid = "" + UCManager.getInstance().getCurrentUser().getUser().getUid();
        ChatSkinManager.INSTANCE.setBirthSet(activity, userUid, isChecked);
    }
}
