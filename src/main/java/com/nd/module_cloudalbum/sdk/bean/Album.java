/*
 * Holds one cloud album as a mutable bean: Jackson fills the annotated fields from server JSON by
 * their snake_case names, and getters and setters expose every field. The Parcelable half lets one
 * Android component hand the album to another by writing the fields in a fixed order and reading
 * them back in that same order through CREATOR. The category field takes the CATEGORY_* codes
 * declared below, from 0 (normal) to 6 (dynamic).
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * When reading JSON, properties with no matching field are skipped instead of failing. When
 * writing, fields holding null are left out, so the annotated int fields are always written, 0
 * included.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Album implements Parcelable {
    @JsonProperty("album_id")
    private String albumId;
    @JsonProperty("principal_id")
    private String principalId;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("image")
    private Image image;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    /**
     * Holds one of the CATEGORY_* codes below; JSON without a category key leaves it at 0, which
     * reads as CATEGORY_NORMAL.
     */
    @JsonProperty("category")
    private int category;
    @JsonProperty("cover_type")
    private int coverType;
    @JsonProperty("template_album_id")
    private String templateAlbumId;
    @JsonProperty("pilot_album_id")
    private String pilotAlbumId;
    @JsonProperty("create_time")
    private String createTime;
    @JsonProperty("catalog_id")
    private String catalogId;
    @JsonProperty("sort")
    private int sort;
    private long photosNum;
    private String syncLocalPath;//自动同步本地文件夹路径
    /**
     * Public and untyped, and the only field left out of writeToParcel, so an Album rebuilt from a
     * parcel always has tag null.
     */
    public Object tag; //用于额外信息的记录
    private String ver;
    private boolean hasUpgrade;//是否有升级
    /**
     * 普通相册
     */
    public static final int CATEGORY_NORMAL = 0;
    /**
     * 默认相册
     */
    public static final int CATEGORY_DEFAULT = 1;
    /**
     * 特殊相册
     */
    public static final int CATEGORY_SPECIAL = 2;
    /**
     * 头像相册
     */
    public static final int CATEGORY_PORTRAIT = 3;
    /**
     * 试点相册
     */
    public static final int CATEGORY_PILOT = 4;
    /**
     * 平台（商务）相册
     */
    public static final int CATEGORY_BUSINESS = 5;
    /**
     * 动态相册
     */
    public static final int CATEGORY_DYNAMIC = 6;

    public String getAlbumId() {
        return albumId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public int getCategory() {
        return category;
    }

    public int getCoverType() {
        return coverType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public Image getImage() {
        return image;
    }

    public long getPhotosNum() {
        return photosNum;
    }

    public String getPilotAlbumId() {
        return pilotAlbumId;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public int getSort() {
        return sort;
    }

    public String getSyncLocalPath() {
        return syncLocalPath;
    }

    public String getTemplateAlbumId() {
        return templateAlbumId;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getVer() {
        return ver;
    }

    public boolean isHasUpgrade() {
        return hasUpgrade;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasUpgrade(boolean hasUpgrade) {
        this.hasUpgrade = hasUpgrade;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setPhotosNum(long photosNum) {
        this.photosNum = photosNum;
    }

    public void setPilotAlbumId(String pilotAlbumId) {
        this.pilotAlbumId = pilotAlbumId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSyncLocalPath(String syncLocalPath) {
        this.syncLocalPath = syncLocalPath;
    }

    public void setTemplateAlbumId(String templateAlbumId) {
        this.templateAlbumId = templateAlbumId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the annotated
     * fields.
     */
    public Album() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field except tag. The order here is the wire format, so any field added,
     * removed or moved must be changed identically in Album(Parcel), or every later field is read
     * from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.albumId);
        dest.writeString(this.principalId);
        dest.writeString(this.userId);
        // The nested image may be null; writeParcelable records that, and the reader gets null
        // back.
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeInt(this.category);
        dest.writeInt(this.coverType);
        dest.writeString(this.templateAlbumId);
        dest.writeString(this.pilotAlbumId);
        dest.writeString(this.createTime);
        dest.writeString(this.catalogId);
        dest.writeInt(this.sort);
        dest.writeString(this.syncLocalPath);
        dest.writeString(this.ver);
        // The flag travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(hasUpgrade ? (byte) 1 : (byte) 0);
        dest.writeLong(this.photosNum);
    }

    /**
     * Reads back in exactly the sequence writeToParcel wrote. Image's class loader is passed so
     * the nested Image can be instantiated.
     */
    protected Album(Parcel in) {
        this.albumId = in.readString();
        this.principalId = in.readString();
        this.userId = in.readString();
        this.image = in.readParcelable(Image.class.getClassLoader());
        this.title = in.readString();
        this.description = in.readString();
        this.category = in.readInt();
        this.coverType = in.readInt();
        this.templateAlbumId = in.readString();
        this.pilotAlbumId = in.readString();
        this.createTime = in.readString();
        this.catalogId = in.readString();
        this.sort = in.readInt();
        this.syncLocalPath = in.readString();
        this.ver = in.readString();
        this.hasUpgrade = in.readByte() != 0;
        this.photosNum = in.readLong();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild single albums and album
     * arrays from a parcel.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
