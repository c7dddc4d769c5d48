/*
 * Body of the broadcast edit PATCH, also passed to the edit presenter's upload and exit methods.
 * Jackson serializes the seven annotated fields under their snake_case keys. banner_local_path is
 * excluded and stays in memory with the request.
 */
package com.nd.sdp.livepush.core.liveinfo.dao.req;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

public class EditBroadcastInfoReq extends MarsNetEntity{

    @JsonProperty("name")
    private String name;
    /**
     * catalog_id, if_guest and if_video are primitives, so a request whose setters were never
     * called still sends 0 for them, while unset String fields stay null.
     */
    @JsonProperty("catalog_id")
    private int catalog_id;
    @JsonProperty("presenter")
    private String presenter;
    @JsonProperty("summary")
    private String summary;
    @JsonProperty("banner_id")
    private String banner_id;
    @JsonProperty("if_guest")
    private int if_guest;
    @JsonProperty("if_video")
    private int if_video;

    public EditBroadcastInfoReq() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getName() {
        return name;
    }

    public int getCatalog_id() {
        return catalog_id;
    }

    public String getPresenter() {
        return presenter;
    }

    public String getSummary() {
        return summary;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public int getIf_guest() {
        return if_guest;
    }

    public int getIf_video() {
        return if_video;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCatalog_id(int catalog_id) {
        this.catalog_id = catalog_id;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public void setIf_guest(int if_guest) {
        this.if_guest = if_guest;
    }

    public void setIf_video(int if_video) {
        this.if_video = if_video;
    }

    /**
     * JsonIgnore keeps this value out of the PATCH body, so it can be read back only through its
     * getter.
     */
    @JsonIgnore
    private String banner_local_path;

    public void setBanner_local_path(String banner_local_path) {
        this.banner_local_path = banner_local_path;
    }

    public String getBanner_local_path() {
        return banner_local_path;
    }
}
