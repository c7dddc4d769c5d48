/*
 * Models one replay address decoded from JSON with the keys address_id, name and url, where
 * unknown keys are ignored. init sets all three values in one call, and ReplayEntity.setSegment
 * uses it to build an address from a segment. The object can also go through an Android Parcel,
 * which writes and reads the three strings in the same fixed order.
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
public class RePlayAddress extends BaseEntity {
    @JsonProperty("address_id")
    private String address_id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("url")
    private String url;

    public RePlayAddress() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sets id, name and url together. ReplayEntity.setSegment passes the segment id, title and URL
     * here.
     */
    public void init(String id, String name, String url) {
        this.address_id = id;
        this.name = name;
        this.url = url;
    }

    public String getAddress_id() {
        return this.address_id;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes address_id, then name, then url; the Parcel constructor must read them back in this
     * order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address_id);
        dest.writeString(this.name);
        dest.writeString(this.url);
    }

    protected RePlayAddress(Parcel in) {
        this.address_id = in.readString();
        this.name = in.readString();
        this.url = in.readString();
    }

    /**
     * Android looks up this field by its name. ReplayEntity also passes it to createTypedArrayList
     * to rebuild its address list.
     */
    public static final Parcelable.Creator<RePlayAddress> CREATOR = new Parcelable.Creator<RePlayAddress>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public RePlayAddress createFromParcel(Parcel source) {
            return new RePlayAddress(source);
        }

        public RePlayAddress[] newArray(int size) {
            return new RePlayAddress[size];
        }
    };
}
