package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 视频收藏的截图：内容服务上的图片（dentry id）及其 md5、类型、宽高、大小和说明
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Capture implements Parcelable {
    public String image;
    public String md5;
    public String mime;
    public int width;
    public int height;
    public long size;
    public String alt;

    public Capture() {
    }

    protected Capture(Parcel in) {
        image = in.readString();
        md5 = in.readString();
        mime = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        alt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(md5);
        dest.writeString(mime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeString(alt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Capture> CREATOR = new Creator<Capture>() {
        @Override
        public Capture createFromParcel(Parcel in) {
            return new Capture(in);
        }

        @Override
        public Capture[] newArray(int size) {
            return new Capture[size];
        }
    };
}
