package com.nd.android.sdp.im_plugin_sdk.chat_activity_skin_plugin;

/**
 * Which chat page backgrounds the user has turned on: the birthday, holiday and friend ones.
 */
public class ChatBackgroundConfig {
    private boolean birthSet;
    private boolean holidySet;
    private boolean friendSet;

    public boolean isBirthSet() {
        return birthSet;
    }

    public void setBirthSet(boolean birthSet) {
        this.birthSet = birthSet;
    }

    public boolean isHolidySet() {
        return holidySet;
    }

    public void setHolidySet(boolean holidySet) {
        this.holidySet = holidySet;
    }

    public boolean isFriendSet() {
        return friendSet;
    }

    public void setFriendSet(boolean friendSet) {
        this.friendSet = friendSet;
    }
}
