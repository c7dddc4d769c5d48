/*
 * Request body for the IP location query; Jackson writes the address list under the JSON key
 * "ips".
 */
package com.nd.android.coresdk.business.ip;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * ip地址信息查询请求类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryLocationRequest
{
    @JsonProperty("ips")
    @JsonDeserialize(contentAs = String.class)
    private ArrayList<String> ipAddresses;

    /**
     * 构造函数
     */
    public QueryLocationRequest()
    {
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置ip地址列表
     *
     * @param ipAddresses ip地址列表
     */
    public void setIpAddress(ArrayList<String> ipAddresses)
    {
        // Stores the given reference without copying, so a null list stays null in the body.
        this.ipAddresses = ipAddresses;
    }

    @Override
    public String toString()
    {
        return super.toString() + ",mIpAddress:" + ipAddresses;
    }

}
