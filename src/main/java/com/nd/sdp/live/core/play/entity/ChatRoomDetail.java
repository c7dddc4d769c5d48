/*
 * Holds a chat room's details as Jackson decodes them from JSON with the keys user_role, room and
 * owner, where owner is a nested object with nick_name, sex and head_id, and any other keys are
 * skipped. Both the outer class and OwnerBean can also be written to an Android Parcel and rebuilt
 * from it. Each CREATOR hands the Parcel to a protected constructor, which must read the fields in
 * exactly the order writeToParcel wrote them.
 */
package com.nd.sdp.live.core.play.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.BaseEntity;

@Keep
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class ChatRoomDetail extends BaseEntity {
    /**
     * An int with no default, so it stays 0 when the JSON has no user_role key.
     */
    @JsonProperty("user_role")
    private int user_role;
    @JsonProperty("room")
    private String room;
    /**
     * Null when the JSON has no owner object; writeParcelable and readParcelable carry that null
     * through a parcel round trip.
     */
    @JsonProperty("owner")
    private ChatRoomDetail.OwnerBean owner;

    public ChatRoomDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getUser_role() {
        return this.user_role;
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }

    public String getRoom() {
        return this.room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public ChatRoomDetail.OwnerBean getOwner() {
        return this.owner;
    }

    public void setOwner(ChatRoomDetail.OwnerBean owner) {
        this.owner = owner;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes an int, then a string, then the nested parcelable. The Parcel constructor below reads
     * them back in the same order, so a field added here must be added there at the same position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.user_role);
        dest.writeString(this.room);
        dest.writeParcelable(this.owner, flags);
    }

    protected ChatRoomDetail(Parcel in) {
        this.user_role = in.readInt();
        this.room = in.readString();
        // Passing OwnerBean's class loader lets the Parcel find the nested class by name when it
        // rebuilds the owner.
        this.owner = (ChatRoomDetail.OwnerBean)in.readParcelable(ChatRoomDetail.OwnerBean.class.getClassLoader());
    }

    /**
     * Android finds this static field by its name CREATOR when it rebuilds a ChatRoomDetail from a
     * Parcel or needs an array of them.
     */
    public static final Parcelable.Creator<ChatRoomDetail> CREATOR = new Parcelable.Creator<ChatRoomDetail>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public ChatRoomDetail createFromParcel(Parcel source) {
            return new ChatRoomDetail(source);
        }

        public ChatRoomDetail[] newArray(int size) {
            return new ChatRoomDetail[size];
        }
    };

    /**
     * Mirrors the JSON object under owner; sex is an int and is 0 when the key is absent.
     */
    public static class OwnerBean implements Parcelable {
        @JsonProperty("nick_name")
        private String nick_name;
        @JsonProperty("sex")
        private int sex;
        @JsonProperty("head_id")
        private String head_id;

        public OwnerBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getNick_name() {
            return this.nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public int getSex() {
            return this.sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getHead_id() {
            return this.head_id;
        }

        public void setHead_id(String head_id) {
            this.head_id = head_id;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Writes nick_name, then sex, then head_id; the constructor below must read them in this
         * order.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nick_name);
            dest.writeInt(this.sex);
            dest.writeString(this.head_id);
        }

        protected OwnerBean(Parcel in) {
            this.nick_name = in.readString();
            this.sex = in.readInt();
            this.head_id = in.readString();
        }

        public static final Parcelable.Creator<OwnerBean> CREATOR = new Parcelable.Creator<OwnerBean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public OwnerBean createFromParcel(Parcel source) {
                return new OwnerBean(source);
            }

            public OwnerBean[] newArray(int size) {
                return new OwnerBean[size];
            }
        };
    }
}
