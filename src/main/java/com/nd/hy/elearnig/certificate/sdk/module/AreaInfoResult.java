/*
 * Holds an area response parsed by Gson: a version number plus separate province, city and
 * district lists of AreaInfoSvr, keyed by their JSON names. The lists stay null when their keys
 * are absent, and the version stays 0.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class AreaInfoResult implements Serializable{
    @SerializedName("Version")
    private long version = 0;

    @SerializedName("Prov")
    private List<AreaInfoSvr> provSvrList;
    @SerializedName("City")
    private List<AreaInfoSvr> citySvrList;
    @SerializedName("Dist")
    private List<AreaInfoSvr> distSvrList;

    public AreaInfoResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<AreaInfoSvr> getProvSvrList() {
        return provSvrList;
    }

    public List<AreaInfoSvr> getCitySvrList() {
        return citySvrList;
    }

    public List<AreaInfoSvr> getDistSvrList() {
        return distSvrList;
    }

    public long getVersion() {
        return version;
    }

}
