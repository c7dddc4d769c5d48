/*
 * Carries the play URL and hid that Jackson decodes from the keys playurl and hid, plus a watch
 * type that callers set through the three-argument constructor or the setter. The URL and hid go
 * through a Parcel and come back. The watch type is not written, so a rebuilt copy starts again at
 * -1. isVaild is the check callers use before playing: it passes only when the URL is non-empty.
 */
package com.nd.sdp.live.core.play.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.BaseEntity;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.smartcan.commons.util.language.StringUtils;

@Keep
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class PlayParams extends BaseEntity {
    /**
     * Starts as an empty string rather than null, so isVaild and toString have a value even when
     * the JSON has no playurl.
     */
    @JsonProperty("playurl")
    String playurl = "";
    @JsonProperty("hid")
    String hid = "";
    /**
     * -1 means no watch type has been set. It has no JsonProperty annotation and writeToParcel
     * does not write it.
     */
    private int currentWatchType = -1;

    public PlayParams() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The field initializers run first, so after a parcel round trip currentWatchType is -1 again,
     * whatever the sent object held.
     */
    protected PlayParams(Parcel in) {
        this.playurl = in.readString();
        this.hid = in.readString();
    }

    /**
     * playType is stored as currentWatchType; for example, new PlayParams(url, hid, 2) gives
     * getCurrentWatchType() == 2.
     */
    public PlayParams(String playurl, String hid, int playType) {
        this.currentWatchType = playType;
        this.playurl = playurl;
        this.hid = hid;
    }

    public String getPlayurl() {
        return this.playurl;
    }

    public String getHid() {
        return this.hid;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes only playurl, then hid; the Parcel constructor reads the same two strings in this
     * order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.playurl);
        dest.writeString(this.hid);
    }

    public int getCurrentWatchType() {
        return this.currentWatchType;
    }

    public void setCurrentWatchType(int currentWatchType) {
        this.currentWatchType = currentWatchType;
    }

    /**
     * Logs the URL, then returns true only when it is non-empty; for example, the default "" gives
     * false.
     */
    public boolean isVaild() {
        AppDebugUtils.logd(this.getClass().getSimpleName(), "isVaild playurl = " + this.playurl);
        return !StringUtils.isEmpty(this.playurl);
    }

    @Override
    public String toString() {
        return "playurl:" + this.playurl + " ---- hid:" + this.hid + " ---- currentWatchType" + this.currentWatchType;
    }

    public static final Parcelable.Creator<PlayParams> CREATOR = new Parcelable.Creator<PlayParams>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public PlayParams createFromParcel(Parcel source) {
            return new PlayParams(source);
        }

        public PlayParams[] newArray(int size) {
            return new PlayParams[size];
        }
    };
}
