/*
 * Represents one surprise sender by user id alone, filled from JSON by Jackson or rebuilt from a
 * Parcel. writeToParcel writes the single string that the Parcel constructor reads back, so the
 * two must change together.
 */
package com.nd.module_birthdaywishes.model.surprise;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesSurpriseSender implements Parcelable {
    @JsonProperty("user_id")
    private String user_id;

    protected BirthdayWishesSurpriseSender(Parcel in) {
        user_id = in.readString();
    }

    /**
     * Builds a sender from a known id; the id is stored exactly as given, including null.
     */
    public BirthdayWishesSurpriseSender(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Android calls this creator to restore senders and sender arrays from a Parcel.
     */
    public static final Creator<BirthdayWishesSurpriseSender> CREATOR = new Creator<BirthdayWishesSurpriseSender>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public BirthdayWishesSurpriseSender createFromParcel(Parcel in) {
            return new BirthdayWishesSurpriseSender(in);
        }

        @Override
        public BirthdayWishesSurpriseSender[] newArray(int size) {
            return new BirthdayWishesSurpriseSender[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
    }

    /**
     * Jackson uses this no-argument constructor, then sets user_id from the "user_id" key.
     */
    public BirthdayWishesSurpriseSender() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
