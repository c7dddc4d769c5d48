/*
 * Holds one page of the my-broadcasts list. Count and items are read from the JSON and other
 * properties are ignored. getItems returns the stored list itself, not a copy made here.
 */
package com.nd.sdp.live.core.mmyzone.dao.resp;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

import java.util.List;

/**
 * 我的直播/伴随直播响应报文
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMyLiveResp extends MarsNetEntity {

  @JsonProperty("count")
  private int count;
  /**
   * Left null when the response has no items property, so callers should check before iterating.
   */
  @JsonProperty("items")
  private List<VideoLiveBroadcast> items;

  public List<VideoLiveBroadcast> getItems() {
    return items;
  }

  public GetMyLiveResp() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public void setItems(List<VideoLiveBroadcast> items) {
    this.items = items;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public int getCount() {

    return count;
  }
}
