/*
 * Response to the archive request. Jackson reads the bid field from the JSON and skips any other
 * properties. getBid exposes the value, and the class has no setter.
 */
package com.nd.sdp.live.core.mmyzone.dao.resp;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArchiveLiveResp extends MarsNetEntity {
  @JsonProperty("bid")
  private int bid;

  public ArchiveLiveResp() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public int getBid() {
    return bid;
  }
}
