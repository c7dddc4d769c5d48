/*
 * Carries the server time, read from the server_time JSON field as a long, with other properties
 * ignored. It is the result type of the server-time request.
 */
package com.nd.sdp.live.core.mmyzone.dao.resp;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 获取服务器时间报文
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetServerTimeResp extends MarsNetEntity {
  /**
   * Stays 0 if the response lacks server_time.
   */
  @JsonProperty("server_time")
  private long server_time;

  public long getServer_time() {
    return server_time;
  }

  public GetServerTimeResp() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public void setServer_time(long server_time) {
    this.server_time = server_time;
  }
}
