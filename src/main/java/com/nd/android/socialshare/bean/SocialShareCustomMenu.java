/*
 * Holds the two share-menu lists read from a JSON string: the "appShare" entries and the
 * "cmpShare" entries, each a list of SocialShareMenu. The static converter builds the object, and
 * the getters hand back the lists as parsed.
 */
package com.nd.android.socialshare.bean;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class SocialShareCustomMenu implements Serializable {

    @JsonProperty("appShare")
    private List<SocialShareMenu> mCustomSocialMenuList;

    @JsonProperty("cmpShare")
    private List<SocialShareMenu> mCustomCmpMenuList;

    public SocialShareCustomMenu() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<SocialShareMenu> getCustomSocialMenuList() {
        return mCustomSocialMenuList;
    }

    public List<SocialShareMenu> getCustomCmpMenuList() {
        return mCustomCmpMenuList;
    }

    /**
     * Returns null when the input is null or empty, or when the parser throws an IOException.
     * Callers must check for null before reading either list.
     */
    public static SocialShareCustomMenu convertToSocialShareCustomMenu(String json) {
        SocialShareCustomMenu menu = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                menu = JsonUtils.json2pojo(json, SocialShareCustomMenu.class);
            } catch (IOException e) {
            }
        }
        return menu;
    }
}
