package com.nd.sdp.livepush.core.liveinfo.bean;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A live category of the server's catalogue (/api/catalogs): level 0 is the category of all lives,
 * the others are the ones a live can be put in; its replays are listed by its tag.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveCategory implements Serializable {
    @JsonProperty("catalog_id")
    private int catalog_id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("level")
    private int level;
    @JsonProperty("tag")
    private String tag;

    public int getCatalog_id() {
        return catalog_id;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    /** The tag the replays of the category are listed by. */
    public String getTag() {
        return tag;
    }

    /** Whether a live can be put in it: every category but the level-0 one of all lives. */
    public boolean isOpenLevel() {
        return level > 0;
    }
}
