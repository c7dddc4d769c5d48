/*
 * Single callback reporting which replay segment item was clicked.
 */
package com.nd.sdp.live.impl.play.infs;

import com.nd.sdp.live.core.play.entity.ReplaySegment;

public interface ISegmentFragmentCallback {
    void onDisplayInnerItemClick(ReplaySegment model);
}
