/*
 * Carries a custom live message as cmd, priority and protocol strings plus a nested
 * LiveCustomMessageBean, and lets Android pass it between components as a Parcelable.
 */
package com.torsavio.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveCustomMsg implements Parcelable {

    private String cmd;
    private LiveCustomMessageBean message;
    private String priority;
    private String protocol;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public LiveCustomMessageBean getMessage() {
        return message;
    }

    public void setMessage(LiveCustomMessageBean message) {
        this.message = message;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back in the same
     * order; changing one without the other misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cmd);
        dest.writeParcelable(this.message, flags);
        dest.writeString(this.priority);
        dest.writeString(this.protocol);
    }

    public LiveCustomMsg() {
    }

    protected LiveCustomMsg(Parcel in) {
        this.cmd = in.readString();
        // The bean's own class loader is passed so the nested Parcelable can be recreated; a null
        // message is written and read back as null.
        this.message = in.readParcelable(LiveCustomMessageBean.class.getClassLoader());
        this.priority = in.readString();
        this.protocol = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<LiveCustomMsg> CREATOR = new Parcelable.Creator<LiveCustomMsg>() {
        @Override
        public LiveCustomMsg createFromParcel(Parcel source) {
            return new LiveCustomMsg(source);
        }

        @Override
        public LiveCustomMsg[] newArray(int size) {
            return new LiveCustomMsg[size];
        }
    };
}
