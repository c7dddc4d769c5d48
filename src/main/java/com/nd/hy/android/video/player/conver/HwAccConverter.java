package com.nd.hy.android.video.player.conver;

import com.nd.sdp.ele.android.video.core.model.HwAcceleration;

/**
 * A request's hardware acceleration flag (0 disabled, 1 automatic, 2 decoding, 3 full) as the
 * player's setting; another number leaves it automatic.
 */
public class HwAccConverter {

    public static HwAcceleration convertIntToHwAcceleration(int flag) {
        HwAcceleration[] values = HwAcceleration.values();
        return flag >= 0 && flag < values.length ? values[flag] : HwAcceleration.HW_ACCELERATION_AUTOMATIC;
    }
}
