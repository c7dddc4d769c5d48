/*
 * Describes one entry with a type, a description and a nested LangAlias, mapped from the JSON keys
 * "type", "desc" and "alias", and made Parcelable so arrays of it inside LangDetail can be
 * parcelled. Null fields are left out when Jackson serializes it, and unknown JSON keys are
 * ignored when it reads.
 */
package com.nd.module_birthdaywishes.model.effect_bless.lang;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LangInfo implements Parcelable {

    @JsonProperty("type")
    private String type;

    @JsonProperty("desc")
    private String desc;

    @JsonProperty("alias")
    private LangAlias alias;

    public LangInfo() {
    }

    protected LangInfo(Parcel in) {
        type = in.readString();
        desc = in.readString();
        // readParcelable needs a class loader that can find LangAlias, because writeParcelable
        // records the class name before the fields; a null alias is written as a null name and
        // read back as null.
        alias = in.readParcelable(LangAlias.class.getClassLoader());
    }

    public static final Creator<LangInfo> CREATOR = new Creator<LangInfo>() {
        @Override
        public LangInfo createFromParcel(Parcel in) {
            return new LangInfo(in);
        }

        @Override
        public LangInfo[] newArray(int size) {
            return new LangInfo[size];
        }
    };

    public LangAlias getAlias() {
        return alias;
    }

    public void setAlias(LangAlias alias) {
        this.alias = alias;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(desc);
        dest.writeParcelable(alias, flags);
    }
}
