/*
 * Models one birthday surprise that Jackson binds from JSON and Android passes between components
 * as a Parcelable. Jackson fills user_id, conv_id, type, year and content by key. The Parcel
 * constructor and writeToParcel copy those fields plus the superclass fields birth_user_id and
 * birthday. Both parcel methods handle the same sequence of values, so a field added to one must
 * be added to the other at the same position.
 */
package com.nd.module_birthdaywishes.model.surprise;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_birthdaywishes.model.surprise.abs.AbstractBirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesSurpriseContent;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesSurprise extends AbstractBirthdayWishesSurprise implements Parcelable {
    /**
     * Android calls this creator to rebuild surprises, and arrays of them, from a Parcel.
     */
    public static final Creator<BirthdayWishesSurprise> CREATOR = new Creator<BirthdayWishesSurprise>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public BirthdayWishesSurprise createFromParcel(Parcel in) {
            return new BirthdayWishesSurprise(in);
        }

        @Override
        public BirthdayWishesSurprise[] newArray(int size) {
            return new BirthdayWishesSurprise[size];
        }
    };
    @JsonProperty("user_id")
    private String user_id;
    @JsonProperty("conv_id")
    private String conv_id;
    @JsonProperty("type")
    private BirthdayWishesSurpriseType type;
    @JsonProperty("year")
    private int year;
    @JsonProperty("content")
    private BirthdayWishesSurpriseContent content;

    /**
     * Reads values in exactly the order writeToParcel writes them: int, two strings, serializable
     * type, parcelable content, int, two strings. Reading out of order would shift every later
     * value onto the wrong field.
     */
    protected BirthdayWishesSurprise(Parcel in) {
        this.year = in.readInt();
        this.birth_user_id = in.readString();
        this.user_id = in.readString();
        // The enum travels as a Serializable, so a null type that was written out comes back as
        // null.
        this.type = (BirthdayWishesSurpriseType) in.readSerializable();
        // The content class's loader is passed so Android can locate that class's Parcelable
        // creator while unpacking.
        this.content = in.readParcelable(BirthdayWishesSurpriseContent.class.getClassLoader());
        this.year = in.readInt();
        this.conv_id = in.readString();
        this.birthday = in.readString();
    }

    public BirthdayWishesSurpriseContent getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getConv_id() {
        return conv_id;
    }

    public BirthdayWishesSurpriseType getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getYear() {
        return year;
    }

    public void setContent(BirthdayWishesSurpriseContent content) {
        this.content = content;
    }

    public void setConv_id(String conv_id) {
        this.conv_id = conv_id;
    }

    public void setType(BirthdayWishesSurpriseType type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * The year int is written first and again after content. The constructor reads it at the same
     * two positions, which keeps the rest of the layout aligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.year);
        dest.writeString(this.birth_user_id);
        dest.writeString(this.user_id);
        dest.writeSerializable(this.type);
        // The flags are passed on, so the nested content is written under the same write options.
        dest.writeParcelable(this.content, flags);
        dest.writeInt(this.year);
        dest.writeString(this.conv_id);
        dest.writeString(this.birthday);
    }

    public BirthdayWishesSurprise() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
