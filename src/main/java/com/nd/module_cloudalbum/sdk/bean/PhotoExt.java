package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * A photo with what the server adds to it: its counts, whether the current user praised it, its latest comments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PhotoExt implements Parcelable {
    @JsonProperty("photo")
    private Photo photo;
    @JsonProperty("interaction")
    private PhotoInteraction interaction;
    @JsonProperty("comment")
    private ArrayList<Comment> comment;

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public PhotoInteraction getInteraction() {
        return interaction;
    }

    public void setInteraction(PhotoInteraction interaction) {
        this.interaction = interaction;
    }

    public ArrayList<Comment> getComment() {
        return comment;
    }

    public void setComment(ArrayList<Comment> comment) {
        this.comment = comment;
    }

    public PhotoExt() {
    }

    protected PhotoExt(Parcel in) {
        photo = in.readParcelable(Photo.class.getClassLoader());
        interaction = in.readParcelable(PhotoInteraction.class.getClassLoader());
        comment = in.createTypedArrayList(Comment.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(photo, flags);
        dest.writeParcelable(interaction, flags);
        dest.writeTypedList(comment);
    }

    public static final Creator<PhotoExt> CREATOR = new Creator<PhotoExt>() {
        @Override
        public PhotoExt createFromParcel(Parcel in) {
            return new PhotoExt(in);
        }

        @Override
        public PhotoExt[] newArray(int size) {
            return new PhotoExt[size];
        }
    };
}
