package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An image file on the content service ("dentry://id" in src) with its size and type, and where a sync saved it locally.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Image implements Parcelable {
    @JsonProperty("src")
    private String src;
    @JsonProperty("mime")
    private String mime;
    @JsonProperty("width")
    private int width;
    @JsonProperty("height")
    private int height;
    @JsonProperty("size")
    private int size;
    @JsonProperty("alt")
    private String alt;
    @JsonProperty("md5")
    private String md5;
    private String syncLocalPath;
    private String syncThumbLocalPath;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSyncLocalPath() {
        return syncLocalPath;
    }

    public void setSyncLocalPath(String syncLocalPath) {
        this.syncLocalPath = syncLocalPath;
    }

    public String getSyncThumbLocalPath() {
        return syncThumbLocalPath;
    }

    public void setSyncThumbLocalPath(String syncThumbLocalPath) {
        this.syncThumbLocalPath = syncThumbLocalPath;
    }

    /**
     * Whether two images are the same file on the server (same source and md5).
     */
    public boolean compare(Image other) {
        return other != null && TextUtils.equals(src, other.src) && TextUtils.equals(md5, other.md5);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(src);
        dest.writeString(mime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(size);
        dest.writeString(alt);
        dest.writeString(md5);
        dest.writeString(syncLocalPath);
        dest.writeString(syncThumbLocalPath);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            Image image = new Image();
            image.src = in.readString();
            image.mime = in.readString();
            image.width = in.readInt();
            image.height = in.readInt();
            image.size = in.readInt();
            image.alt = in.readString();
            image.md5 = in.readString();
            image.syncLocalPath = in.readString();
            image.syncThumbLocalPath = in.readString();
            return image;
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
