/*
 * Carries help data for a tab tag: text, picture url, link and an int red-mark flag. Jackson fills
 * it from JSON, and Parcelable lets it travel in a Parcel, nested inside RankingTitleTabTag.
 * writeToParcel and the private Parcel constructor must use the same order, string, string,
 * string, int, or values shift on read. Two sets of accessors read the same four fields.
 */
package com.nd.sdp.android.ranking.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 帮助信息的封装
 */
public class RankingHelpConfig implements Parcelable, Serializable {
    @JsonProperty("text")
    private String mstrHelpText = "";

    @JsonProperty("pic_url")
    private String mstrPicUrl = "";

    @JsonProperty("link")
    private String mstrHelpUrl = "";

    /**
     * Stored as an int, not a boolean, and stays 0 when is_show_red is absent.
     */
    @JsonProperty("is_show_red")
    private int miShowRed;

    public String getHelpText() {
        return mstrHelpText;
    }

    public String getPicUrl() {
        return mstrPicUrl;
    }

    public String getHelpUrl() {
        return mstrHelpUrl;
    }

    public int getShowRed() {
        return miShowRed;
    }

    /**
     * Public no-argument constructor; without it the private Parcel constructor would be the only
     * one, and Jackson could not create instances.
     */
    public RankingHelpConfig() {
    }

    /**
     * Reads text, picture url, link and flag in exactly the order writeToParcel writes them; a new
     * field must be added at the same position in both.
     */
    private RankingHelpConfig(Parcel in) {
        mstrHelpText = in.readString();
        mstrPicUrl = in.readString();
        mstrHelpUrl = in.readString();
        miShowRed = in.readInt();
    }

    /**
     * Parcelable factory that RankingTitleTabTag reaches through readParcelable with this class's
     * loader.
     */
    public static final Creator<RankingHelpConfig> CREATOR = new Creator<RankingHelpConfig>() {
        @Override
        public RankingHelpConfig createFromParcel(Parcel in) {
            return new RankingHelpConfig(in);
        }

        @Override
        public RankingHelpConfig[] newArray(int size) {
            return new RankingHelpConfig[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings and an int are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mstrHelpText);
        dest.writeString(mstrPicUrl);
        dest.writeString(mstrHelpUrl);
        dest.writeInt(miShowRed);
    }

    /**
     * Bean-style pair for the same fields as getHelpText and the rest; the setters let callers
     * replace values after parsing or unparcelling.
     */
    public String getMstrHelpText() {
        return mstrHelpText;
    }

    public void setMstrHelpText(String mstrHelpText) {
        this.mstrHelpText = mstrHelpText;
    }

    public String getMstrPicUrl() {
        return mstrPicUrl;
    }

    public void setMstrPicUrl(String mstrPicUrl) {
        this.mstrPicUrl = mstrPicUrl;
    }

    public String getMstrHelpUrl() {
        return mstrHelpUrl;
    }

    public void setMstrHelpUrl(String mstrHelpUrl) {
        this.mstrHelpUrl = mstrHelpUrl;
    }

    public int getMiShowRed() {
        return miShowRed;
    }

    public void setMiShowRed(int miShowRed) {
        this.miShowRed = miShowRed;
    }
}
