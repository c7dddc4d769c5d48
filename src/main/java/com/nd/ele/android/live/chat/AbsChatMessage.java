package com.nd.ele.android.live.chat;

/**
 * A chat line as the live pages list it: its text, its rich text (with expressions), its sender
 * and whether the sender runs the room, and when it came.
 */
public abstract class AbsChatMessage {
    private String text;
    private String rich;
    private String sendUserName;
    private boolean isOrganizer;
    private long time;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRich() {
        return rich;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public boolean isOrganizer() {
        return isOrganizer;
    }

    public void setIsOrganizer(boolean isOrganizer) {
        this.isOrganizer = isOrganizer;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
