package com.nd.hy.android.lesson.data.serializable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

/**
 * A screening (session) of an offline course.
 */
public class OfflineCourseScreenItem implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("start_time")
    private String startTime;
    @JsonProperty("end_time")
    private String endTime;
    @JsonProperty("location")
    private String location;
    @JsonProperty("detail_location")
    private String detailLocation;
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("longitude")
    private double longitude;
    @JsonProperty("is_room_user")
    private boolean isRoomUser;
    @JsonProperty("can_scan_user_enroll_voucher")
    private boolean canScanUserEnrollVoucher;
    @JsonProperty("has_enroll_voucher")
    private boolean hasEnrollVoucher;
    @JsonProperty("room_config")
    private RoomConfig roomConfig;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDetailLocation() {
        return detailLocation;
    }

    public void setDetailLocation(String detailLocation) {
        this.detailLocation = detailLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean getIsRoomUser() {
        return isRoomUser;
    }

    public void setIsRoomUser(boolean isRoomUser) {
        this.isRoomUser = isRoomUser;
    }

    public boolean getCanScanUserEnrollVoucher() {
        return canScanUserEnrollVoucher;
    }

    public void setCanScanUserEnrollVoucher(boolean canScanUserEnrollVoucher) {
        this.canScanUserEnrollVoucher = canScanUserEnrollVoucher;
    }

    public boolean getHasEnrollVoucher() {
        return hasEnrollVoucher;
    }

    public void setHasEnrollVoucher(boolean hasEnrollVoucher) {
        this.hasEnrollVoucher = hasEnrollVoucher;
    }

    public RoomConfig getRoomConfig() {
        return roomConfig;
    }

    public void setRoomConfig(RoomConfig roomConfig) {
        this.roomConfig = roomConfig;
    }

    public static class ScreenItemListConverter extends TypeConverter<String, List<OfflineCourseScreenItem>> {

        @Override
        public String getDBValue(List<OfflineCourseScreenItem> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<OfflineCourseScreenItem> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data, OfflineCourseScreenItem.class);
        }
    }
}
