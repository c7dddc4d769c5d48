/*
 * Holds one broadcast bound by Jackson from JSON, ignoring unknown keys, and derives view state
 * from its raw codes. if_video decides whether video counts as open or modifiable,
 * broadcast_status decides editability and activation, gid decides validity, and duration is
 * scaled by 60. A few setters let a caller fill in edited values, and setUsIfVideo filters which
 * if_video codes reach the field. isEqual then checks those editable fields against an
 * EditBroadcastInfoReq. Banner ids become download URLs through CsManager only when getBanner_url
 * is called.
 */
package com.nd.sdp.livepush.core.mlivepush.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.liveinfo.dao.req.EditBroadcastInfoReq;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.content.CsManager;

import java.text.ParseException;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Broadcast extends MarsNetEntity {

    /**
     * bid is an int here, while the begin, pause, resume and stop responses map the same JSON key
     * to a String.
     */
    @JsonProperty("bid")
    private int bid;
    @JsonProperty("object_id")
    private String object_id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("begin_time")
    private String begin_time;
    @JsonProperty("banner_id")
    private String banner_id;
    @JsonProperty("num")
    private int num;
    @JsonProperty("summary")
    private String summary;
    @JsonProperty("official")
    private String official;
    @JsonProperty("official_url")
    private String official_url;
    @JsonProperty("catalog_id")
    private int catalog_id;
    @JsonProperty("if_video")
    private int if_video;
    @JsonProperty("watch_limit")
    private int watch_limit;
    @JsonProperty("presenter")
    private String presenter;
    @JsonProperty("anchor_type")
    private int anchor_type;
    @JsonProperty("duration")
    private int duration;
    @JsonProperty("peak")
    private int peak;
    @JsonProperty("gid")
    private int gid;
    @JsonProperty("preview")
    private String preview;
    @JsonProperty("owner_id")
    private String owner_id;
    @JsonProperty("create_time")
    private String create_time;
    @JsonProperty("level")
    private int level;
    @JsonProperty("broadcast_status")
    private int broadcast_status;
    @JsonProperty("if_watermark")
    private int if_watermark;
    @JsonProperty("star")
    private int star;
    @JsonProperty("if_guest")
    private int if_guest;
    @JsonProperty("slot_time")
    private int slot_time;
    @JsonProperty("watch_type")
    private List<Integer> watch_type;
    @JsonProperty("sponsor")
    private List<SponsorBean> sponsor;

    public Broadcast() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getBid() {
        return bid;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public String getName() {
        return name;
    }

    public String getBegin_time() {
        return begin_time;
    }

    /**
     * Passes the raw begin_time string to TimeUtils.getAppFriendlyDate, which can throw
     * ParseException, so every caller must handle it.
     */
    public String getFriendlyBeginTime() throws ParseException {
        return TimeUtils.getAppFriendlyDate(begin_time);
    }

    public String getBanner_id() {
        return banner_id;
    }

    public int getNum() {
        return num;
    }


    /**
     * Recomputed from banner_id through CsManager on every call, with nothing cached, so a later
     * setBanner_id changes the next result.
     */
    public String getBanner_url() {
        return CsManager.getDownCsUrlByRangeDen(getBanner_id());
    }

    public String getPreview() {
        return preview;
    }

    public String getSummary() {
        return summary;
    }

    public int getGid() {
        return gid;
    }


    public String getCreate_time() {
        return create_time;
    }


    public int getLevel() {
        return level;
    }

    public String getOfficial() {
        return official;
    }

    public String getOfficial_url() {
        return official_url;
    }

    public int getBroadcast_status() {
        return broadcast_status;
    }

    /**
     * True for every broadcast_status except 1, including the default 0 that holds before any JSON
     * is bound.
     */
    public boolean isInfoEditable() {
        return broadcast_status != 1;
    }

    public int getIf_video() {
        return if_video;
    }

    @JsonIgnore
    public boolean isVideoOpen() {
        return if_video == 1 || if_video == 3;
    }

    /**
     * Applies the same rule as isVideoOpen to a bare code, so the two must change together.
     */
    public static boolean judgeVideoOpen(int iv) {
        return iv == 1 || iv == 3;

    }

    /**
     * True only for if_video 0 or 1. Code 3 therefore counts as open in isVideoOpen yet is not
     * modifiable here.
     */
    public boolean isVideoCanModify() {
        return if_video == 0 || if_video == 1;
    }


    public int getIf_watermark() {
        return if_watermark;
    }

    public int getStar() {
        return star;
    }

    public int getAnchor_type() {
        return anchor_type;
    }

    public String getPresenter() {
        return presenter;
    }

    /**
     * Returns the stored value times 60; for example, 5 gives 300. Stored values above
     * Integer.MAX_VALUE / 60 overflow.
     */
    public int getDuration() {
        return duration * 60;
    }

    public int getCatalog_id() {
        return catalog_id;
    }

    public List<SponsorBean> getSponsor() {
        return sponsor;
    }

    public List<Integer> getWatch_type() {
        return watch_type;
    }


    /**
     * True only when broadcast_status is exactly 5.
     */
    public boolean isActivate() {
        return broadcast_status == 5;
    }

    /**
     * gid defaults to 0 when the JSON omits it, so such a broadcast reports invalid, and a
     * negative gid is also invalid.
     */
    public boolean isValid() {
        return gid > 0;
    }

    /**
     * One sponsor entry, with id and url, bound from the sponsor array. Unknown keys are ignored
     * here as in the outer class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SponsorBean extends MarsNetEntity {

        @JsonProperty("id")
        private String id;
        @JsonProperty("url")
        private String url;

        public SponsorBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIf_video(int if_video) {
        this.if_video = if_video;
    }

    /**
     * Drops codes 3 and 4 and stores any other code through setIf_video. For example, with a
     * current value of 1, input 3 leaves 1 and input 0 stores 0.
     */
    public void setUsIfVideo(int if_video) {
        if (

                if_video == 3
                        ||
                        if_video == 4
        ) {
            return;
        }
        setIf_video(if_video);
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public void setCatalog_id(int catalog_id) {
        this.catalog_id = catalog_id;
    }


    /**
     * 1为游客开放
     */
    public void setIf_guest(int if_guest) {
        this.if_guest = if_guest;
    }

    public int getIf_guest() {
        return if_guest;
    }

    public int getPeak() {
        return peak;
    }

    @JsonIgnore
    public boolean isGuestCanWatch() {
        return if_guest == 1;
    }

    public int getWatch_limit() {
        return watch_limit;
    }

    public void setWatch_limit(int watch_limit) {
        this.watch_limit = watch_limit;
    }

    public int getSlot_time() {
        return slot_time;
    }

    public void setSlot_time(int slot_time) {
        this.slot_time = slot_time;
    }

    /**
     * A null request counts as equal, meaning no change. Other checks compare this object's
     * summary, banner_id, name and presenter null-safely, so any of those may be null here.
     */
    public boolean isEqual(EditBroadcastInfoReq req) {
        if (req == null) {
            return true;
        }

        // All four strings and all three ints must match. For example, equal texts and catalog but
        // a request if_video of 0 against a stored 1 gives false. banner_id is compared raw, not
        // as the CsManager URL.
        return (
                StringUtils.equals(getSummary(), req.getSummary()) &&
                        StringUtils.equals(getBanner_id(), req.getBanner_id()) &&
                        StringUtils.equals(getName(), req.getName()) &&
                        StringUtils.equals(getPresenter(), req.getPresenter()) &&
                        req.getCatalog_id() == getCatalog_id()
                        && req.getIf_guest() == getIf_guest() &&
                        req.getIf_video() == getIf_video());
    }
}
