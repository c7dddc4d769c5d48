/*
 * Jackson-mapped, Serializable record of one user's position in a share: user and share ids, a
 * point, an update time, and an address carried as a JSON string. getAddressInfo parses that
 * string into an AddressInfo on its first call and caches the result in mAddressInfo. setAddress
 * clears the cache, so the next call parses again. The out-of-range flag has no JSON key
 * annotation and is set by callers through setOutOfRange.
 */
package com.nd.social.sblssdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;

/**
 * 某用户的位置信息的bean
 */
public class UserTrace implements Serializable {

    private static final long serialVersionUID = 207909027749065431L;

    @JsonProperty("user_id")
    private String userId;

    @JsonProperty("slbs_id")
    private String slbsId;


    @JsonProperty("point")
    private LocationPoint point;

    @JsonProperty("address")
    private String address;

    @JsonProperty("updated_at")
    private Date updatedAt;


    private boolean isOutOfRange;

    public UserTrace() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getSlbsId() {
        return slbsId;
    }

    public LocationPoint getPoint() {
        return point;
    }

    public com.nd.social.sblssdk.bean.AddressInfo getAddressInfo() {
        // Parsing runs only when nothing is cached and an address exists, so a null address
        // returns null. If readValue throws, the trace is printed and null is returned. The cache
        // stays null, so each later call tries again.
        if (mAddressInfo == null && address != null) {
            try {
                ObjectMapper objectMapper = new ObjectMapper();
                mAddressInfo = objectMapper.readValue(address, AddressInfo.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mAddressInfo;
    }

    public String getAddress() {
        return address;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSlbsId(String slbsId) {
        this.slbsId = slbsId;
    }

    public void setPoint(LocationPoint point) {
        this.point = point;
    }

    public void setAddress(String address) {
        this.address = address;
        // Clearing the cache keeps getAddressInfo from returning the AddressInfo of the previous
        // address.
        mAddressInfo = null;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * 获取是否超出范围
     * @return true 超出范围
     */
    public boolean isOutOfRange() {
        return isOutOfRange;
    }

    /**
     * 设置是否超出范围
     * @param outOfRange
     */
    public void setOutOfRange(boolean outOfRange) {
        isOutOfRange = outOfRange;
    }

    private AddressInfo mAddressInfo;
}
