/*
 * Jackson-mapped, Serializable bean for one user's location-collection settings. It holds a range
 * type, a centre point with a radius or a polygon of points, a notify flag, a begin time and a
 * status, each read from the snake_case key named in its @JsonProperty. Besides plain accessors,
 * it offers getDistanceByMeter, which scales the stored distance by 1000.
 */
package com.nd.social.sblssdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized under the
     * old id fail to deserialize.
     */
    private static final long serialVersionUID = 3051033699568434864L;

    /**
     * 用户ID
     */
    @JsonProperty("user_id")
    private String userId;

    /**
     * 收集范围类型
     */
    @JsonProperty("range_type")
    private int rangeType;

    /**
     * 所在区域
     */
    @JsonProperty("location_area")
    private String locationArea;

    /**
     * 中心点坐标
     */
    @JsonProperty("point")
    private LocationPoint point;

    /**
     * 坐标点的文字描述
     */
    @JsonProperty("point_address")
    private String pointAddress;

    /**
     * 阈值（半径）
     */
    @JsonProperty("distance")
    private int distance;

    /**
     * 不规则区域数据点数组
     */
    @JsonProperty("polygon")
    private List<LocationPoint> polygon;

    /**
     * 是否需要提醒
     */
    @JsonProperty("notify")
    private int notify;

    /**
     * 开始时间
     */
    @JsonProperty("begin_time")
    private long beginTime;

    /**
     * 状态
     */
    @JsonProperty("status")
    private int status;

    public UserInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserId() {
        return userId;
    }

    public int getRangeType() {
        return rangeType;
    }

    public String getLocationArea() {
        return locationArea;
    }

    public LocationPoint getPoint() {
        return point;
    }

    public String getPointAddress() {
        return pointAddress;
    }

    /**
     * 获取距离，单位是米
     * @return 返回
     */
    public int getDistanceByMeter() {

        // The stored distance is in units of a thousand metres, so a value of 3 returns 3000.
        // Values above 2147483 overflow int and wrap.
        return distance * 1000;
    }

    /**
     * Returns the raw value as parsed from "distance", before the ×1000 scaling that
     * getDistanceByMeter applies.
     */
    public int getDistance() {
        return distance;
    }

    /**
     * Returns the list held by the bean itself, so changes made through it alter this object.
     */
    public List<LocationPoint> getPolygon() {
        return polygon;
    }

    public int getNotify() {
        return notify;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public int getStatus() {
        return status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }

    public void setLocationArea(String locationArea) {
        this.locationArea = locationArea;
    }

    public void setPoint(LocationPoint point) {
        this.point = point;
    }

    public void setPointAddress(String pointAddress) {
        this.pointAddress = pointAddress;
    }

    /**
     * Takes the same unscaled unit as getDistance: pass 3, not 3000, for 3000 metres.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setPolygon(List<LocationPoint> polygon) {
        this.polygon = polygon;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
