/*
 * Page of banners parsed from JSON. items holds the BannerEntity entries, and count is read from
 * the count key rather than derived from the list size.
 */
package com.nd.sdp.live.core.list.bean;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.play.entity.BannerEntity;

import java.util.List;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerEntityList {
    @JsonProperty("items")
    public List<BannerEntity> items;
    @JsonProperty("count")
    public long count;

    public BannerEntityList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
