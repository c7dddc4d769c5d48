package com.nd.ele.android.exp.data.model.wq;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The number of wrong questions under one tag.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagStat implements Parcelable, Serializable {

    @JsonProperty("tag_type")
    private String tagType;
    @JsonProperty("tag_value")
    private String tagValue;
    @JsonProperty("tag_name")
    private String tagName;
    @JsonProperty("number")
    private int number;

    public String getTagType() {
        return tagType;
    }

    public String getTagValue() {
        return tagValue;
    }

    public String getTagName() {
        return tagName;
    }

    public int getNumber() {
        return number;
    }

    public TagStat() {
    }

    protected TagStat(Parcel in) {
        tagType = in.readString();
        tagValue = in.readString();
        tagName = in.readString();
        number = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagType);
        dest.writeString(tagValue);
        dest.writeString(tagName);
        dest.writeInt(number);
    }

    public static final Creator<TagStat> CREATOR = new Creator<TagStat>() {
        @Override
        public TagStat createFromParcel(Parcel in) {
            return new TagStat(in);
        }

        @Override
        public TagStat[] newArray(int size) {
            return new TagStat[size];
        }
    };
}
