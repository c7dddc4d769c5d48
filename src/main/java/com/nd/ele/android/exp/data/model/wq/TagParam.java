package com.nd.ele.android.exp.data.model.wq;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A filter of the wrong-question list: a tag type and its value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagParam implements Parcelable, Serializable {

    @JsonProperty("type")
    private String type;
    @JsonProperty("value")
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public TagParam() {
    }

    protected TagParam(Parcel in) {
        type = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(value);
    }

    public static final Creator<TagParam> CREATOR = new Creator<TagParam>() {
        @Override
        public TagParam createFromParcel(Parcel in) {
            return new TagParam(in);
        }

        @Override
        public TagParam[] newArray(int size) {
            return new TagParam[size];
        }
    };
}
