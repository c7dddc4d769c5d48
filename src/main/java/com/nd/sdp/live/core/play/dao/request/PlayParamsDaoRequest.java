/*
 * The JSON body for a watch request, with fields for platform, watch type and hid. Jackson
 * serialises it, and it can also be passed through an Android Parcel.
 */
package com.nd.sdp.live.core.play.dao.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.base.BaseEntity;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayParamsDaoRequest extends BaseEntity {


    /**
     * Every constructor leaves this as "android"; only setPlat can change it.
     */
    @JsonProperty("plat")
    private String plat = "android";

    @JsonProperty("watch_type")
    private int watch_type = 1;

    @JsonProperty("hid")
    private String hid;

    /**
     * Keeps the defaults: plat "android", watch_type 1 and hid null.
     */
    public PlayParamsDaoRequest() {
    }

    public PlayParamsDaoRequest(int watch_type) {
        this.plat = "android";
        // Only negative values are replaced, so -3 becomes 1 while 0 and 2 are kept as they are.
        this.watch_type = watch_type < 0 ? 1 : watch_type;//负数时使用默认值
    }

    public PlayParamsDaoRequest(int watch_type,String hid) {
        this.plat = "android";
        this.watch_type = watch_type < 0 ? 1 : watch_type;//负数时使用默认值
        this.hid = hid;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public int getWatch_type() {
        return watch_type;
    }

    /**
     * Unlike the constructors, this setter does not replace negative values.
     */
    public void setWatch_type(int watch_type) {
        this.watch_type = watch_type;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // hid is not written to the parcel, so a copy rebuilt from it has hid null.
        dest.writeString(this.plat);
        dest.writeInt(this.watch_type);
    }

    protected PlayParamsDaoRequest(Parcel in) {
        // The fields must be read in the same order writeToParcel wrote them: plat first, then
        // watch_type.
        this.plat = in.readString();
        this.watch_type = in.readInt();
    }

    /**
     * Android uses this to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<PlayParamsDaoRequest> CREATOR = new Parcelable.Creator<PlayParamsDaoRequest>() {
        @Override
        public PlayParamsDaoRequest createFromParcel(Parcel source) {
            return new PlayParamsDaoRequest(source);
        }

        @Override
        public PlayParamsDaoRequest[] newArray(int size) {
            return new PlayParamsDaoRequest[size];
        }
    };
}
