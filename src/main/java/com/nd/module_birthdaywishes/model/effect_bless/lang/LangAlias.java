/*
 * Holds a pair of strings read from the JSON keys "android" and "ios", and lets the pair be passed
 * between components as a Parcelable. Jackson fills it through the no-argument constructor and the
 * setters, while the Parcel constructor and writeToParcel carry the same two fields in one fixed
 * order.
 */
package com.nd.module_birthdaywishes.model.effect_bless.lang;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LangAlias implements Parcelable {

    @JsonProperty("android")
    private String android;

    @JsonProperty("ios")
    private String ios;

    public LangAlias() {
    }

    /**
     * Reads android and then ios, the same order writeToParcel writes them; swapping either side
     * would put each value into the other field.
     */
    protected LangAlias(Parcel in) {
        android = in.readString();
        ios = in.readString();
    }

    public static final Creator<LangAlias> CREATOR = new Creator<LangAlias>() {
        @Override
        public LangAlias createFromParcel(Parcel in) {
            return new LangAlias(in);
        }

        @Override
        public LangAlias[] newArray(int size) {
            return new LangAlias[size];
        }
    };

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public String getIos() {
        return ios;
    }

    public void setIos(String ios) {
        this.ios = ios;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(android);
        dest.writeString(ios);
    }
}
