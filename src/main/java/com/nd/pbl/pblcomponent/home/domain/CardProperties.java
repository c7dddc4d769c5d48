package com.nd.pbl.pblcomponent.home.domain;

import android.content.Intent;

import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.command.URLParam;

/**
 * Whose card a page shows: another user's page (PblOthersActivity marks its intent with
 * IS_OTHER_USER) names the user by its "uid" parameter, the own page shows the signed-in user.
 */
public class CardProperties {
    private final boolean otherUser;
    private long otherUserId;

    public CardProperties(Intent intent) {
        otherUser = intent != null && intent.getBooleanExtra("IS_OTHER_USER", false);
        String uid = intent == null || LifeComponent.instance() == null ? null
                : LifeComponent.instance().getPropertyString(intent, "uid");
        otherUserId = uid == null || !uid.matches("\\d+") ? URLParam.getUserId() : Long.parseLong(uid);
    }

    public boolean isOtherUser() {
        return otherUser;
    }

    public long getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(long otherUserId) {
        this.otherUserId = otherUserId;
    }
}
