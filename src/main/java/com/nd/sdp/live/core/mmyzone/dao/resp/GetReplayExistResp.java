/*
 * Carries the replays found for a source ID in the public items list, which callers read directly.
 * It declares no accessors and no ignore-unknown setting.
 */
package com.nd.sdp.live.core.mmyzone.dao.resp;

import android.support.annotation.Keep;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.play.entity.ReplayEntity;

import java.util.List;

/**
 * 获取回放是否存在的响应报文
 */
@Keep
public class GetReplayExistResp extends MarsNetEntity {
  public List<ReplayEntity> items ;

  public GetReplayExistResp() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
}
