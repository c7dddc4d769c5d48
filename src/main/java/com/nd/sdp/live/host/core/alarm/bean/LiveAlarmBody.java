/*
 * A Parcelable bean for the body of a live-stream alarm message. It is filled from JSON, with the
 * snake_case keys mapped by the annotations and unknown keys ignored, and it is moved between
 * Android components through a Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and CREATOR is what Android calls to rebuild instances.
 */
package com.nd.sdp.live.host.core.alarm.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 直播通知消息体
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class LiveAlarmBody implements Parcelable {

    @JsonProperty("text")
    private String text;//提醒语
    @JsonProperty("banner_src")
    private String banner_src;//直播头图

    @JsonProperty("begin_time")
    private String begin_time;//开始时间
    @JsonProperty("name")
    private String name;//讲座标题
    @JsonProperty("presenter")
    private String presenter;//主持人

    @JsonProperty("template_type")
    private String template_type;//模版标识

    @JsonProperty("bid")
    private int bid;//直播Id

    /**
     * Empty constructor for JSON deserializers, which create a blank instance and then set each
     * field from its matching key.
     */
    public LiveAlarmBody() {
    }

    @Override
    public String toString() {
        // Used in verbose logging, and shows only text, banner_src and template_type.
        return "text=" + text + " ; banner_src" + banner_src + " ; template_type=" + template_type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBanner_src() {
        return banner_src;
    }

    public void setBanner_src(String banner_src) {
        this.banner_src = banner_src;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemplate_type() {
        return template_type;
    }

    public void setTemplate_type(String template_type) {
        this.template_type = template_type;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getPresenter() {
        return presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without keys, so this order (text, banner_src, begin_time, name,
        // template_type, bid, presenter) must match the Parcel constructor exactly. Moving bid
        // would shift every later read onto the wrong field.
        dest.writeString(this.text);
        dest.writeString(this.banner_src);
        dest.writeString(this.begin_time);
        dest.writeString(this.name);
        dest.writeString(this.template_type);
        dest.writeInt(this.bid);
        dest.writeString(this.presenter);
    }

    /**
     * Reads the fields back in the same order that writeToParcel wrote them.
     */
    protected LiveAlarmBody(Parcel in) {
        this.text = in.readString();
        this.banner_src = in.readString();
        this.begin_time = in.readString();
        this.name = in.readString();
        this.template_type = in.readString();
        this.bid = in.readInt();
        this.presenter = in.readString();
    }

    /**
     * Android's Parcelable contract looks up this static field to build single instances and typed
     * arrays from a Parcel.
     */
    public static final Creator<LiveAlarmBody> CREATOR = new Creator<LiveAlarmBody>() {
        @Override
        public LiveAlarmBody createFromParcel(Parcel source) {
            return new LiveAlarmBody(source);
        }

        @Override
        public LiveAlarmBody[] newArray(int size) {
            return new LiveAlarmBody[size];
        }
    };
}
