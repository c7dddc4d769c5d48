package com.nd.ele.android.exp.ability.utils;

import android.content.Context;

/**
 * Whether a page lays out right to left: the study module's answer.
 */
public class LayoutDirectionUtil {

    public static boolean isLayoutDirectionRtl(Context context) {
        return com.nd.sdp.android.module.mutual.util.LayoutDirectionUtil.isLayoutDirectionRtl(context);
    }
}
