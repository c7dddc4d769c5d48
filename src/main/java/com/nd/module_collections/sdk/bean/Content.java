package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏的内容：按收藏类型（{@link ContentType}）填写其中的字段，文件类内容的 image/file/audio/video 为内容服务的 dentry id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Content implements Parcelable {
    public String text;
    public String title;
    public String link;
    @JsonProperty("link_web")
    public String linkWeb;
    public String image;
    public String file;
    public String audio;
    public String video;
    public String mime;
    public String md5;
    public String alt;
    public long size;
    public int width;
    public int height;
    public int dura;
    public Capture capture;
    public String address;
    public double x;
    public double y;
    public Map<String, Object> extra_data;

    public Content() {
    }

    protected Content(Parcel in) {
        text = in.readString();
        title = in.readString();
        link = in.readString();
        linkWeb = in.readString();
        image = in.readString();
        file = in.readString();
        audio = in.readString();
        video = in.readString();
        mime = in.readString();
        md5 = in.readString();
        alt = in.readString();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        dura = in.readInt();
        capture = in.readParcelable(Capture.class.getClassLoader());
        address = in.readString();
        x = in.readDouble();
        y = in.readDouble();
        if (in.readInt() == 1) {
            extra_data = new HashMap<>();
            in.readMap(extra_data, Content.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(linkWeb);
        dest.writeString(image);
        dest.writeString(file);
        dest.writeString(audio);
        dest.writeString(video);
        dest.writeString(mime);
        dest.writeString(md5);
        dest.writeString(alt);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(dura);
        dest.writeParcelable(capture, flags);
        dest.writeString(address);
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeInt(extra_data == null ? 0 : 1);
        if (extra_data != null) {
            dest.writeMap(extra_data);
        }
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
