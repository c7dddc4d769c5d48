package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 一条收藏：收藏服务上的 fav_id、类型（{@link ContentType}）和内容、来源、标题、图标、标签、评分、所在的收藏夹和时间；
 * state 与 progress 只在本地记录文件的下载状态
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Favorite implements Parcelable {
    @JsonProperty("fav_id")
    public String fav_id;
    public String content_type;
    public Content content;
    public String source;
    public String source_id;
    public String title;
    public String icon;
    public List<String> tags;
    public String score;
    public long[] catalog_ids;
    public String create_time;
    public String update_time;

    /** 文件的本地状态：0 未下载，1 已下载，2 下载中，3 下载失败，-1 不存在 */
    @JsonIgnore
    public int state;
    @JsonIgnore
    public int progress;
    @JsonIgnore
    public boolean isChecked;
    @JsonIgnore
    private boolean tagview_enable = true;
    @JsonIgnore
    private int margintop;

    public Favorite() {
    }

    protected Favorite(String contentType, Content content) {
        this.content_type = contentType;
        this.content = content;
    }

    /** 收藏内容的附加数据（复制一份） */
    protected static Map<String, Object> extraData(Map<String, ?> extraData) {
        return extraData == null ? null : new HashMap<String, Object>(extraData);
    }

    protected Favorite(Parcel in) {
        fav_id = in.readString();
        content_type = in.readString();
        content = in.readParcelable(Content.class.getClassLoader());
        source = in.readString();
        source_id = in.readString();
        title = in.readString();
        icon = in.readString();
        tags = in.createStringArrayList();
        score = in.readString();
        catalog_ids = in.createLongArray();
        create_time = in.readString();
        update_time = in.readString();
        state = in.readInt();
        progress = in.readInt();
        tagview_enable = in.readInt() == 1;
        margintop = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fav_id);
        dest.writeString(content_type);
        dest.writeParcelable(content, flags);
        dest.writeString(source);
        dest.writeString(source_id);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeStringList(tags);
        dest.writeString(score);
        dest.writeLongArray(catalog_ids);
        dest.writeString(create_time);
        dest.writeString(update_time);
        dest.writeInt(state);
        dest.writeInt(progress);
        dest.writeInt(tagview_enable ? 1 : 0);
        dest.writeInt(margintop);
    }

    /**
     * 收藏内容在内容服务上的 dentry id：图片、文件、语音、视频各自的字段，链接为其预览图；其他类型为 null
     */
    public static String getDentryIdString(Favorite favorite) {
        if (favorite == null || favorite.content == null) {
            return null;
        }
        switch (ContentType.getTypeByString(favorite.content_type)) {
            case IMAGE:
            case LINK:
                return favorite.content.image;
            case FILE:
                return favorite.content.file;
            case AUDIO:
                return favorite.content.audio;
            case VIDEO:
                return favorite.content.video;
            default:
                return null;
        }
    }

    /** {@link #getDentryIdString} 的 UUID，不是 dentry id 时为 null */
    public static UUID getDentryId(Favorite favorite) {
        String id = getDentryIdString(favorite);
        try {
            return id == null ? null : UUID.fromString(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @JsonIgnore
    public String getFavId() {
        return fav_id;
    }

    public Content getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @JsonIgnore
    public String getSourceId() {
        return source_id;
    }

    public void setSourceId(String sourceId) {
        this.source_id = sourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags == null ? null : new ArrayList<>(tags);
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setCatalog_ids(long[] catalogIds) {
        this.catalog_ids = catalogIds;
    }

    @JsonIgnore
    public boolean isTagview_enable() {
        return tagview_enable;
    }

    @JsonIgnore
    public void setTagview_enable(boolean enable) {
        this.tagview_enable = enable;
    }

    /** 收藏成功提示离顶部的距离，由调用方的脚本设置 */
    @JsonIgnore
    public void setMargintop(int margintop) {
        this.margintop = margintop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel in) {
            return new Favorite(in);
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };
}
