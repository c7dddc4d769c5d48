/*
 * Media file entry that Jackson binds from JSON and that Android components carry between them as
 * a Parcelable. JSON supplies the server-side fields. Jackson ignores path, videoThumbPath and
 * type, so they exist only locally, yet they still travel through the Parcel. The Parcel
 * constructor and writeToParcel share one order of eleven values.
 */
package com.nd.module_birthdaywishes.model.surprise.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * NON_NULL drops null strings when writing JSON, but the primitives dura, size, width and height
 * are always written, as 0 when unset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BirthdayWishesFile implements Parcelable {

    /**
     * The two negative codes lie outside the 0 to 3 range of the other codes, so they can never
     * collide with them.
     */
    public final static int TYPE_ADD_COVER = -1;
    public final static int TYPE_ADD_IMAGE = -2;

    public final static int TYPE_IMAGE = 0;
    public final static int TYPE_AUDIO = 1;
    public final static int TYPE_VIDEO = 2;
    public final static int TYPE_COVER = 3;


    @JsonProperty("dentry_id")
    private String dentry_id;

    @JsonProperty("mime")
    private String mime;

    @JsonProperty("dura")
    private int dura;

    @JsonProperty("size")
    private long size;

    @JsonProperty("md5")
    private String md5;

    @JsonProperty("width")
    private int width;

    @JsonProperty("height")
    private int height;

    @JsonProperty("alt")
    private String alt;

    @JsonIgnore
    private String path;

    @JsonIgnore
    private String videoThumbPath;

    /**
     * Defaults to 0, which equals TYPE_IMAGE, in every constructor except the (int, String) one
     * and the Parcel one.
     */
    @JsonIgnore
    public int type;


    /**
     * Sets only path and dura; type stays 0 (TYPE_IMAGE) and every JSON field stays null or 0.
     */
    public BirthdayWishesFile(String path, int dur) {
        this.path = path;
        this.dura = dur;
    }

    public BirthdayWishesFile() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BirthdayWishesFile(int type, String path) {
        this.type = type;
        this.path = path;
    }

    /**
     * Reads must follow the order of writeToParcel exactly. dura, width, height and type use int
     * slots and size uses a long slot, so a mismatch shifts every later value.
     */
    protected BirthdayWishesFile(Parcel in) {
        dentry_id = in.readString();
        mime = in.readString();
        dura = in.readInt();
        size = in.readLong();
        md5 = in.readString();
        width = in.readInt();
        height = in.readInt();
        alt = in.readString();
        path = in.readString();
        videoThumbPath = in.readString();
        type = in.readInt();
    }

    public static final Creator<BirthdayWishesFile> CREATOR = new Creator<BirthdayWishesFile>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public BirthdayWishesFile createFromParcel(Parcel in) {
            return new BirthdayWishesFile(in);
        }

        @Override
        public BirthdayWishesFile[] newArray(int size) {
            return new BirthdayWishesFile[size];
        }
    };

    public String getAlt() {
        return alt;
    }

    public String getDentry_id() {
        return dentry_id;
    }

    public int getDura() {
        return dura;
    }

    public int getHeight() {
        return height;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Strips everything up to the first slash and stores the result back into mime, so the change
     * is permanent. For "image/jpeg", separate is 5 and substring(6) gives "jpeg". A later call
     * finds no slash and returns "jpeg" as it is, and writeToParcel after such a call writes
     * "jpeg". A trailing slash, as in "image/", fails separate < length - 1 and is left unchanged;
     * null or empty is returned as it is.
     */
    public String getMime() {
        if (!TextUtils.isEmpty(mime)) {
            int separate = mime.indexOf("/");
            if (separate >= 0 && separate < mime.length() - 1) {
                mime = mime.substring(separate + 1, mime.length());
            }
        }
        return mime;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getVideoThumbPath() {
        return videoThumbPath;
    }

    public int getWidth() {
        return width;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setDentry_id(String dentry_id) {
        this.dentry_id = dentry_id;
    }

    public void setDura(int dura) {
        this.dura = dura;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVideoThumbPath(String videoThumbPath) {
        this.videoThumbPath = videoThumbPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dentry_id);
        dest.writeString(mime);
        dest.writeInt(dura);
        dest.writeLong(size);
        dest.writeString(md5);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(alt);
        dest.writeString(path);
        dest.writeString(videoThumbPath);
        dest.writeInt(type);
    }
}
