package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An album's counts: its photos and the praises on them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AlbumInteraction implements Parcelable {
    @JsonProperty("album_id")
    private String albumId;
    @JsonProperty("photo")
    private long photo;
    @JsonProperty("like")
    private long like;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public long getPhoto() {
        return photo;
    }

    public void setPhoto(long photo) {
        this.photo = photo;
    }

    public long getLike() {
        return like;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public AlbumInteraction() {
    }

    protected AlbumInteraction(Parcel in) {
        albumId = in.readString();
        photo = in.readLong();
        like = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeLong(photo);
        dest.writeLong(like);
    }

    public static final Creator<AlbumInteraction> CREATOR = new Creator<AlbumInteraction>() {
        @Override
        public AlbumInteraction createFromParcel(Parcel in) {
            return new AlbumInteraction(in);
        }

        @Override
        public AlbumInteraction[] newArray(int size) {
            return new AlbumInteraction[size];
        }
    };
}
