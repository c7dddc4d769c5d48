/*
 * Names the two flash torch states, off and on.
 */
package com.nd.sdp.livepush.common.capturer.emums;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Description：闪光灯状态
 */
public enum TorchMode {
    Off,
    On;

    TorchMode() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
