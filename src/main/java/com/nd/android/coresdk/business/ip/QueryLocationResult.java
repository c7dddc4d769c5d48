/*
 * Response body for the IP location query. Jackson fills the list from the JSON "items" array and
 * ignores other fields.
 */
package com.nd.android.coresdk.business.ip;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * ip地址信息查询结果类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryLocationResult
{
    @JsonProperty("items")
    @JsonDeserialize(contentAs = IpLocationInfo.class)
    private ArrayList<IpLocationInfo> locationInfoList;

    public QueryLocationResult()
    {
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null when the response had no items field; MultiLoginImpl passes this value on
     * unchecked.
     */
    public ArrayList<IpLocationInfo> getLocationInfoList()
    {
        return locationInfoList;
    }

    @Override
    public String toString()
    {
        return super.toString() + ",mLocationInfoList:" + locationInfoList;
    }
}
