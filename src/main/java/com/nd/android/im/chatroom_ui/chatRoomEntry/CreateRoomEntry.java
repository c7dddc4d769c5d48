package com.nd.android.im.chatroom_ui.chatRoomEntry;

import java.io.Serializable;

/**
 * What the room creation pages collect for a new room (handed from page to page as an extra):
 * its subject, name, introduction, join policy and cover.
 */
public class CreateRoomEntry implements Serializable {
    private String tag;
    private String name;
    private String intro;
    private int polity;
    private String coverPath;

    /** @param tag the subject's id */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTag() {
        return Integer.parseInt(tag);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /** @return the join policy's value (ChatRoomPolicy) */
    public int getPolity() {
        return polity;
    }

    public void setPolity(int polity) {
        this.polity = polity;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
