/*
 * Names the selectable video filter: none, or beauty.
 */
package com.nd.sdp.livepush.common.capturer.emums;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Description：可选滤镜
 */
public enum FilterType {
    None,
    Beauty;

    FilterType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
