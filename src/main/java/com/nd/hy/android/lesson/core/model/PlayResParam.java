/*
 * Parcelable bundle of playback parameters: app id, path, URL, name, two dentry ids, layout and
 * media type codes and playback position. It crosses Android components by writing its fields to a
 * Parcel and reading them back in the same order.
 */
package com.nd.hy.android.lesson.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

public class PlayResParam implements Parcelable {

    public long appId = 0;
    /**
     * String fields default to empty strings, but a null assigned before parceling comes back as
     * null, since Parcel.writeString accepts null.
     */
    public String path = "";
    public String url = "";
    public String name = "";
    public String fileDentryId = "";
    public String logoDentryId = "";
    public int mediaLayoutType = MediaType.PHOTO;
    public int mediaType = 1;

    /**
     * 播放进度
     */
    public long passedTime = 0;

    public PlayResParam(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one place without the other shifts every later value, for example a string read
     * where an int was written.
     */
    protected PlayResParam(Parcel in) {
        appId = in.readLong();
        path = in.readString();
        url = in.readString();
        name = in.readString();
        fileDentryId = in.readString();
        logoDentryId = in.readString();
        mediaLayoutType = in.readInt();
        mediaType = in.readInt();
        passedTime = in.readLong();
    }


    /**
     * Android requires this static CREATOR field to rebuild instances from a Parcel;
     * createFromParcel routes to the Parcel constructor.
     */
    public static final Parcelable.Creator<PlayResParam> CREATOR = new Parcelable.Creator<PlayResParam>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public PlayResParam createFromParcel(Parcel source) {
            return new PlayResParam(source);
        }

        @Override
        public PlayResParam[] newArray(int size) {
            return new PlayResParam[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero signals that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(appId);
        dest.writeString(path);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(fileDentryId);
        dest.writeString(logoDentryId);
        dest.writeInt(mediaLayoutType);
        dest.writeInt(mediaType);
        dest.writeLong(passedTime);
    }

}
