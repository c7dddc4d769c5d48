/*
 * Groups two arrays of LangInfo entries, read from the JSON keys "lang_name" and "lang_blessing",
 * and passes them between components as a Parcelable. Each array element is flattened through
 * LangInfo's own writeToParcel and rebuilt through LangInfo.CREATOR, so the nested LangAlias
 * travels inside each entry.
 */
package com.nd.module_birthdaywishes.model.effect_bless.lang;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LangDetail implements Parcelable {

    @JsonProperty("lang_name")
    private LangInfo[] lang_name;

    @JsonProperty("lang_blessing")
    private LangInfo[] lang_blessing;

    public LangDetail() {
    }

    /**
     * createTypedArray returns null when a null array was written, so either field can come back
     * null as well as empty; the read order must match writeToParcel.
     */
    protected LangDetail(Parcel in) {
        lang_name = in.createTypedArray(LangInfo.CREATOR);
        lang_blessing = in.createTypedArray(LangInfo.CREATOR);
    }

    public static final Creator<LangDetail> CREATOR = new Creator<LangDetail>() {
        @Override
        public LangDetail createFromParcel(Parcel in) {
            return new LangDetail(in);
        }

        @Override
        public LangDetail[] newArray(int size) {
            return new LangDetail[size];
        }
    };

    public LangInfo[] getLang_blessing() {
        return lang_blessing;
    }

    public void setLang_blessing(LangInfo[] lang_blessing) {
        this.lang_blessing = lang_blessing;
    }

    public LangInfo[] getLang_name() {
        return lang_name;
    }

    public void setLang_name(LangInfo[] lang_name) {
        this.lang_name = lang_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes both arrays in the constructor's order, and each element is written through
     * LangInfo.writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(lang_name, flags);
        dest.writeTypedArray(lang_blessing, flags);
    }
}
