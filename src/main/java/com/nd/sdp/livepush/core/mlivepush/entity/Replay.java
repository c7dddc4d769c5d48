/*
 * Holds one replay bound by Jackson, ignoring unknown keys. Display data sits in a nested mask
 * object, and playback locations sit in a list of RePlayAddress entries. The display getters read
 * through mask and fall back to an empty string or 0 when mask is absent. A present mask still
 * passes its own fields through, and these may be null. getReplayPath uses only the first address,
 * and getBannerPath turns the mask's banner_url into a download URL through CsManager.
 */
package com.nd.sdp.livepush.core.mlivepush.entity;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.List;

/**
 * Description : 回放
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class Replay extends MarsNetEntity {

    @JsonProperty("app_id")
    private String app_id;
    @JsonProperty("view_count")
    private long view_count;
    @JsonProperty("mask")
    private MaskBean mask;
    @JsonProperty("gid")
    private int gid;
    @JsonProperty("object_id")
    private String object_id;
    @JsonProperty("source_id")
    private String source_id;
    @JsonProperty("oss")
    private String oss;
    @JsonProperty("replay_id")
    private int replay_id;
    /**
     * Read by getReplayPath, which uses only index 0. An empty or missing list yields "".
     */
    @JsonProperty("addresses")
    private List<RePlayAddress> addresses;

    public Replay() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getReplayName() {
        // Gives the same result as getName, since both read mask.name.
        return mask != null ? mask.getName() : "";
    }

    public String getReplayPath() {
        // With two addresses this returns the first one's url, and a null or empty list gives "".
        // A present first entry can still return a null url.
        return addresses != null && addresses.size() > 0 ? addresses.get(0).getUrl() : "";
    }

    public int getReplay_id() {
        return replay_id;
    }

    public void setReplay_id(int replay_id) {
        this.replay_id = replay_id;
    }

    public String getObject_id() {
        return object_id;
    }

    public int getGid() {
        return gid;
    }

    public String getOss() {
        return oss;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getSource_id() {
        return source_id;
    }

    public String getPresenter() {
        return mask != null ? mask.getPresenter() : "";
    }

    public long getView_count() {
        return view_count;
    }

    public List<RePlayAddress> getAddresses() {
        return addresses;
    }

    public int getDuration() {
        // Returns 0 both when mask is absent and when mask omits duration, so the two cases cannot
        // be told apart here.
        return mask != null ? mask.getDuration(): 0;
    }

    public String getRecordTime() {
        return mask != null ? mask.getRec_time(): "";
    }

    public String getName() {
        return mask != null ? mask.getName(): "";
    }

    public String getBannerPath() {
        // Converts mask.banner_url through CsManager on each call. Without a mask no lookup
        // happens and "" is returned.
        return mask != null ? CsManager.getDownCsUrlByRangeDen(mask.getBanner_url()) : "";
    }

    /**
     * Nested display data whose getters return the raw fields. The null-mask fallbacks live in
     * Replay's wrapper getters.
     */
    @Keep
    public static class MaskBean extends MarsNetEntity {

        @JsonProperty("name")
        private String name;
        @JsonProperty("presenter")
        private String presenter;
        @JsonProperty("duration")
        private int duration;
        @JsonProperty("rec_time")
        private String rec_time;
        @JsonProperty("banner_url")
        private String banner_url;

        public MaskBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getBanner_url() {
            return banner_url;
        }

        public String getName() {
            return name;
        }

        public String getPresenter() {
            return presenter;
        }

        public int getDuration() {
            return duration;
        }

        public String getRec_time() {
            return rec_time;
        }


    }
}
