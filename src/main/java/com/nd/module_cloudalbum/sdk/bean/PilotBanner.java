package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A banner of a pilot album, shown between its issue and expiry times.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PilotBanner implements Parcelable {
    @JsonProperty("pilot_banner_id")
    private String pilotBannerId;
    @JsonProperty("pilot_album_id")
    private String pilotAlbumId;
    @JsonProperty("image")
    private Image image;
    @JsonProperty("banner")
    private Image banner;
    @JsonProperty("issue_at")
    private String issueAt;
    @JsonProperty("expire_at")
    private String expireAt;
    @JsonProperty("create_time")
    private String createTime;
    @JsonProperty("status")
    private int status;

    public String getPilotBannerId() {
        return pilotBannerId;
    }

    public void setPilotBannerId(String pilotBannerId) {
        this.pilotBannerId = pilotBannerId;
    }

    public String getPilotAlbumId() {
        return pilotAlbumId;
    }

    public void setPilotAlbumId(String pilotAlbumId) {
        this.pilotAlbumId = pilotAlbumId;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Image getBanner() {
        return banner;
    }

    public void setBanner(Image banner) {
        this.banner = banner;
    }

    public String getIssueAt() {
        return issueAt;
    }

    public void setIssueAt(String issueAt) {
        this.issueAt = issueAt;
    }

    public String getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(String expireAt) {
        this.expireAt = expireAt;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PilotBanner() {
    }

    protected PilotBanner(Parcel in) {
        pilotBannerId = in.readString();
        pilotAlbumId = in.readString();
        image = in.readParcelable(Image.class.getClassLoader());
        banner = in.readParcelable(Image.class.getClassLoader());
        issueAt = in.readString();
        expireAt = in.readString();
        createTime = in.readString();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pilotBannerId);
        dest.writeString(pilotAlbumId);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(banner, flags);
        dest.writeString(issueAt);
        dest.writeString(expireAt);
        dest.writeString(createTime);
        dest.writeInt(status);
    }

    public static final Creator<PilotBanner> CREATOR = new Creator<PilotBanner>() {
        @Override
        public PilotBanner createFromParcel(Parcel in) {
            return new PilotBanner(in);
        }

        @Override
        public PilotBanner[] newArray(int size) {
            return new PilotBanner[size];
        }
    };
}
