package com.torsavio.chatroom.core.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The body of a live custom message (a reward): who sent it, of which type, and how much.
 */
public class LiveCustomMessageBean implements Parcelable {

    public enum RewardType {
        GIFT("gift"),
        EMONEY("emoney");

        private final String value;

        RewardType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private String sender;
    private String type;
    private String amount;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public LiveCustomMessageBean() {
    }

    protected LiveCustomMessageBean(Parcel in) {
        sender = in.readString();
        type = in.readString();
        amount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sender);
        dest.writeString(type);
        dest.writeString(amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveCustomMessageBean> CREATOR = new Creator<LiveCustomMessageBean>() {
        @Override
        public LiveCustomMessageBean createFromParcel(Parcel in) {
            return new LiveCustomMessageBean(in);
        }

        @Override
        public LiveCustomMessageBean[] newArray(int size) {
            return new LiveCustomMessageBean[size];
        }
    };
}
