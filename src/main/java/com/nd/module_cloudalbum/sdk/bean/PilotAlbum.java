package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A pilot (organisation-made) album that an organisation offers its users.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PilotAlbum implements Parcelable {
    @JsonProperty("pilot_album_id")
    private String pilotAlbumId;
    @JsonProperty("org_id")
    private String orgId;
    @JsonProperty("title")
    private String title;
    @JsonProperty("create_time")
    private String createTime;

    public String getPilotAlbumId() {
        return pilotAlbumId;
    }

    public void setPilotAlbumId(String pilotAlbumId) {
        this.pilotAlbumId = pilotAlbumId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public PilotAlbum() {
    }

    protected PilotAlbum(Parcel in) {
        pilotAlbumId = in.readString();
        orgId = in.readString();
        title = in.readString();
        createTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pilotAlbumId);
        dest.writeString(orgId);
        dest.writeString(title);
        dest.writeString(createTime);
    }

    public static final Creator<PilotAlbum> CREATOR = new Creator<PilotAlbum>() {
        @Override
        public PilotAlbum createFromParcel(Parcel in) {
            return new PilotAlbum(in);
        }

        @Override
        public PilotAlbum[] newArray(int size) {
            return new PilotAlbum[size];
        }
    };
}
