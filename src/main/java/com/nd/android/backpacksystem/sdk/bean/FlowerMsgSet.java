package com.nd.android.backpacksystem.sdk.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A message set for flowers (type: the message asked for with them, or given in thanks) of a user,
 * kept on the device: a text (msgType 0) or a voice message (msgType 1: its dentry in msgText, its
 * local file, length, MD5 and size).
 */
@DatabaseTable(tableName = "flower_msg_set")
public class FlowerMsgSet {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private long uid;
    @DatabaseField
    private int type;
    @DatabaseField
    private int msgType;
    @DatabaseField
    private String msgText;
    @DatabaseField
    private String msgPath;
    @DatabaseField
    private long duration;
    @DatabaseField
    private String md5;
    @DatabaseField
    private long size;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getMsgPath() {
        return msgPath;
    }

    public void setMsgPath(String msgPath) {
        this.msgPath = msgPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Whether the other set says the same: the same kind of message with the same text. */
    public boolean equalText(FlowerMsgSet other) {
        return other != null && msgType == other.msgType
                && (msgText == null ? other.msgText == null : msgText.equals(other.msgText));
    }
}
