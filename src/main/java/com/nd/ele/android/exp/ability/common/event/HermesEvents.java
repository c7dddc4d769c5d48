/*
 * Holds one event-name constant. Senders and receivers match on this exact string, so changing its
 * value affects both sides at once.
 */
package com.nd.ele.android.exp.ability.common.event;

import com.nd.sdp.imapp.fix.Hack;

public class HermesEvents {

    /**
     * 刷新准备页面
     */
    public static final String REFRESH_PREPARE_FRAGMENT = "ele.exp.ped.refresh_prepare_fragment";

    public HermesEvents() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
