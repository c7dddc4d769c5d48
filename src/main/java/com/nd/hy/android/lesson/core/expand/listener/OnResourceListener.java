/*
 * Callback contract for resource actions: a boolean pre-action hook, the action itself, player
 * full-screen changes and resource recording; CsNetworkPlugin returns false from the hook while it
 * holds an action back.
 */
package com.nd.hy.android.lesson.core.expand.listener;

import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.sdp.imapp.fix.Hack;

public interface OnResourceListener {

    boolean onBeforeResourceAction(Action action, PlatformResource resource);

    void onResourceAction(Action action, PlatformResource resource);

    void onPlayerScreenSizeChanged(boolean isFullScreen);

    void onRecordResource(PlatformResource resource);

    /**
     * The three actions a resource callback can report.
     */
    static enum Action {
        OPEN,
        CLOSE,
        DOWNLOAD;

        Action() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
