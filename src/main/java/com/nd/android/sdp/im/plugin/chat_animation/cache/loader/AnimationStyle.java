/*
 * Mutable holder that loadFromDir fills with the animation json path and an image-name-to-path
 * map, then returns through AnimationStyleInfo.
 */
package com.nd.android.sdp.im.plugin.chat_animation.cache.loader;

import java.util.Map;

public class AnimationStyle implements AnimationStyleInfo {
    private String jsonPath;
    private Map<String, String> imagePaths;

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    public void setImagePaths(Map<String, String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    @Override
    public String getJsonPath() {
        return jsonPath;
    }

    @Override
    public Map<String, String> getImagePaths() {
        return imagePaths;
    }
}
