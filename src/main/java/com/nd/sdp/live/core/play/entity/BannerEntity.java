package com.nd.sdp.live.core.play.entity;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.content.CsManager;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * A banner of the live lists: its name and picture (a content service dentry id).
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerEntity extends MarsNetEntity {
    @JsonProperty("name")
    private String name;
    @JsonProperty("banner_url")
    private String banner_url;

    public String getName() {
        return name;
    }

    /** The picture's download address at the content service ("" without one). */
    public String getBannerPath() {
        return banner_url != null ? CsManager.getDownCsUrlByRangeDen(banner_url) : "";
    }
}
