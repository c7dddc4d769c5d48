package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * How often a photo was viewed, commented on, downloaded and praised.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PhotoInteraction implements Parcelable {
    @JsonProperty("view")
    private long view;
    @JsonProperty("comment")
    private long comment;
    @JsonProperty("download")
    private long download;
    @JsonProperty("like")
    private long like;
    @JsonProperty("liked")
    private int liked;

    public long getView() {
        return view;
    }

    public void setView(long view) {
        this.view = view;
    }

    public long getComment() {
        return comment;
    }

    public void setComment(long comment) {
        this.comment = comment;
    }

    public long getDownload() {
        return download;
    }

    public void setDownload(long download) {
        this.download = download;
    }

    public long getLike() {
        return like;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public PhotoInteraction() {
    }

    protected PhotoInteraction(Parcel in) {
        view = in.readLong();
        comment = in.readLong();
        download = in.readLong();
        like = in.readLong();
        liked = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(view);
        dest.writeLong(comment);
        dest.writeLong(download);
        dest.writeLong(like);
        dest.writeInt(liked);
    }

    public static final Creator<PhotoInteraction> CREATOR = new Creator<PhotoInteraction>() {
        @Override
        public PhotoInteraction createFromParcel(Parcel in) {
            return new PhotoInteraction(in);
        }

        @Override
        public PhotoInteraction[] newArray(int size) {
            return new PhotoInteraction[size];
        }
    };
}
