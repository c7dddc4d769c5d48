package com.nd.hy.android.e.train.certification.library.utils.timer;

/**
 * The training's server-time keeper. The component's destroy is its only caller here, and no page
 * of this tree stores a server time in it, so there is nothing for destroy to drop.
 */
public class ETrainCertificationServerTimeUtils {

    public static void destroy() {
    }
}
