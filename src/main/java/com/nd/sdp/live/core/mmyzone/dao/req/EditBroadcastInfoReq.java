/*
 * Request body for editing a broadcast's details, serialized by Jackson from the annotated fields
 * under their snake_case names. Setters fill the fields before sending. The banner's local file
 * path rides along on the object but is kept out of the JSON, and unknown properties are ignored
 * when reading it back.
 */
package com.nd.sdp.live.core.mmyzone.dao.req;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 编辑直播信息请求报文
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class EditBroadcastInfoReq extends MarsNetEntity{

  @JsonProperty("name")
  private String name;
  /**
   * An int, so an unset catalog is written as 0 rather than left out.
   */
  @JsonProperty("catalog_id")
  private int catalog_id;
  @JsonProperty("presenter")
  private String presenter;
  @JsonProperty("summary")
  private String summary;
  @JsonProperty("banner_id")
  private String banner_id;
  /**
   * if_guest and if_video are int flags; if never set, both are written as 0.
   */
  @JsonProperty("if_guest")
  private int if_guest;
  @JsonProperty("if_video")
  private int if_video;
  /**
   * 海报本地url，序列化时忽略
   */
  @JsonIgnore
  private String banner_local_path;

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

  public void setBanner_local_path(String banner_local_path) {
    this.banner_local_path = banner_local_path;
  }

  public String getBanner_local_path() {

    return banner_local_path;
  }
}
