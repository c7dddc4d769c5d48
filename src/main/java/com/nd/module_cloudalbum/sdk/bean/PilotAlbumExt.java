package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/**
 * A pilot album with its banners, its status and the user's album made from it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PilotAlbumExt implements Parcelable {
    @JsonProperty("pilot_album")
    private PilotAlbum pilotAlbum;
    @JsonProperty("banners")
    private ArrayList<PilotBanner> banners;
    @JsonProperty("last_update_at")
    private String lastUpdateAt;
    @JsonProperty("normal_album_id")
    private String normalAlbumId;
    @JsonProperty("status")
    private int status;

    public PilotAlbum getPilotAlbum() {
        return pilotAlbum;
    }

    public void setPilotAlbum(PilotAlbum pilotAlbum) {
        this.pilotAlbum = pilotAlbum;
    }

    public ArrayList<PilotBanner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<PilotBanner> banners) {
        this.banners = banners;
    }

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public String getNormalAlbumId() {
        return normalAlbumId;
    }

    public void setNormalAlbumId(String normalAlbumId) {
        this.normalAlbumId = normalAlbumId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PilotAlbumExt() {
    }

    protected PilotAlbumExt(Parcel in) {
        pilotAlbum = in.readParcelable(PilotAlbum.class.getClassLoader());
        banners = in.createTypedArrayList(PilotBanner.CREATOR);
        lastUpdateAt = in.readString();
        normalAlbumId = in.readString();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(pilotAlbum, flags);
        dest.writeTypedList(banners);
        dest.writeString(lastUpdateAt);
        dest.writeString(normalAlbumId);
        dest.writeInt(status);
    }

    public static final Creator<PilotAlbumExt> CREATOR = new Creator<PilotAlbumExt>() {
        @Override
        public PilotAlbumExt createFromParcel(Parcel in) {
            return new PilotAlbumExt(in);
        }

        @Override
        public PilotAlbumExt[] newArray(int size) {
            return new PilotAlbumExt[size];
        }
    };
}
