/*
 * Carries the fields of a new application form and shapes them for JSON. The annotated fields are
 * sent under snake_case names, while the image entities, the audit reason and the begin Calendar
 * are kept out of the body. Before sending, setImage() must copy dentry ids from the image entity
 * list into image. The begin time is stored as an ISO 8601 string derived from a Calendar. Several
 * getters return "" instead of null, and getObject_id supplies a default id when none was set.
 */
package com.nd.sdp.live.core.mapply.dao.req;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.util.ISO8601Utils;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.OrgNetTransform;
import com.nd.sdp.live.impl.base.uploadbar.ImageEntity;
import com.nd.sdp.live.impl.mapply.adapter.ApplyRemindTimeData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * description：提交申请的request entity
 * <p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class ApplySubmitRequest extends MarsNetEntity {

    @JsonProperty("object_id")
    private String object_id;
    @JsonProperty("image")
    private List<String> image;
    @JsonProperty("owner_id")
    private String owner_id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("summary")
    private String summary;
    @JsonProperty("duration")
    private int duration;
    @JsonIgnore
    private List<ImageEntity> imageArray;
    @JsonIgnore
    private String auditReason;
    @JsonProperty("begin_time")
    private String begin_time;


    @JsonProperty("watch_limit")
    private long watch_limit; // 观看人数限制

    @JsonProperty("slot_time")
    private int slot_time; // 单次预约时长

    @JsonProperty("anchor_type")
    private int anchor_type;



    @JsonIgnore
    protected Calendar beginCalendar;//申请开始时间
    @JsonProperty("remind_type")
    private String remind_type;
    @JsonProperty("remind_time")
    private String remind_time;
    @JsonProperty("remind_users")
    private List<String> remind_users;





    /**
     * Rebuilds image from scratch on each call, so earlier ids are dropped. imageArray must not be
     * null, and an empty entity list yields an empty id list.
     */
    public void setImage() {
        this.image = new ArrayList<>();
        for (ImageEntity entity : imageArray) {
            this.image.add(entity.getDentryId());
        }
    }

    /**
     * Returns "" rather than null so callers can use the name without a null check; getSummary
     * does the same.
     */
    public String getName() {
        return null == name ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return null == summary ? "" : summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }


    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public void setImageArray(List<ImageEntity> imageArray) {
        this.imageArray = imageArray;
    }

    public List<ImageEntity> getImageArray() {
        return imageArray;
    }

    public ApplySubmitRequest() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A variant that returns "" for null; it reads the same field as getAuditReason, which can
     * return null.
     */
    public String getAuditReson() {
        return auditReason == null ? "" : auditReason;
    }

    public String getBegin_time() {
        return begin_time == null ? "" : begin_time;
    }

    public Calendar getBeginCalendar() {
        return beginCalendar;
    }

    /**
     * Removes the colon from a trailing "+hh:mm" offset, so "...T10:00:00.000+08:00" becomes
     * "...+0800". A string ending in "Z" has no colon three characters from the end and is
     * returned unchanged.
     */
    private String adjustISO8601(String str) {
        if (str.charAt(str.length() - 3) == ':') {
            return str.substring(0, str.length() - 3) + str.substring(str.length() - 2, str.length());
        }
        return str;
    }

    /**
     * Only the first non-null Calendar sets begin_time: once the string is non-empty, later calls
     * leave it as it is. A null Calendar changes nothing. The time is formatted with milliseconds
     * in the device's default time zone, and then the colon in the offset is dropped.
     */
    public void setBegin_time(Calendar beginTime) {
        if (beginTime != null) {
            if (TextUtils.isEmpty(begin_time)) {
                String begin_str;
                begin_str = ISO8601Utils.format(beginTime.getTime(), true, TimeZone.getDefault());
                begin_time = adjustISO8601(begin_str);
            }
        }

    }

    /**
     * The string is set before the Calendar is stored, so a begin_time that was already set keeps
     * priority even though beginCalendar is replaced.
     */
    public void setBeginCalendar(Calendar beginCalendar) {
        setBegin_time(beginCalendar);
        this.beginCalendar = beginCalendar;
    }


    public void setAuditReson(String auditReson) {
        this.auditReason = auditReson;
    }

    public void setAnchor_type(int anchor_type) {
        this.anchor_type = anchor_type;
    }

    public String getRemind_type() {
        return remind_type;
    }

    public String getRemind_time() {
        return remind_time;
    }

    public List<String> getRemind_users() {
        return remind_users;
    }

    public void setRemind_type(String remind_type) {
        this.remind_type = remind_type;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

    /**
     * A null message means no reminder: the type becomes the NONE value and the time becomes "0".
     * Otherwise the numeric value is stored as its decimal string, so 15 becomes "15".
     */
    public void setRemindMsg(ApplyRemindTimeData msg){
        if (msg==null){
            this.remind_type= ApplyRemindTimeData.RemindTimeType.NONE.getValue();
            this.remind_time=String.valueOf(0);
        }else{
            this.remind_type=msg.getType();
            this.remind_time=String.valueOf(msg.getValue());
        }
    }

    public void setRemind_users(List<String> remind_users) {
        this.remind_users = remind_users;
    }


    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getOwner_id() {
        return owner_id;
    }

    /**
     * Replaces a null or empty id with OrgNetTransform.getObjectId() and keeps it, so later reads
     * return the stored value without asking again.
     */
    public String getObject_id() {
        if (TextUtils.isEmpty(object_id))
            this.object_id = OrgNetTransform.getObjectId();
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    public int getAnchor_type() {
        return anchor_type;
    }

    public long getWatch_limit() {
        return watch_limit;
    }

    public void setWatch_limit(long watch_limit) {
        this.watch_limit = watch_limit;
    }

    public int getSlot_time() {
        return slot_time;
    }

    public void setSlot_time(int slot_time) {
        this.slot_time = slot_time;
    }
}
