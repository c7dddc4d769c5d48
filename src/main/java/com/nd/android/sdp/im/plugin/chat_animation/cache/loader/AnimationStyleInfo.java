/*
 * Read-only view of a loaded animation: its json path and image paths keyed by file name.
 */
package com.nd.android.sdp.im.plugin.chat_animation.cache.loader;

import java.util.Map;

public interface AnimationStyleInfo {
    String getJsonPath();
    Map<String, String> getImagePaths();
}
