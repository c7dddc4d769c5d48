package com.nd.android.sdp.im.plugin.chat_animation.lift;

import java.util.ArrayList;
import java.util.List;

/**
 * A shower of petals: the pictures it falls with (read by the image scheme: 1 a file, 2 a
 * drawable's name, else an asset), how many fall at most, and their size (percent); or, for a
 * built-in effect, a Lottie animation of the assets (its json and its pictures' folder).
 */
public class PetalInfo {
    /** One picture of a shower. */
    public static class PetalResource {
        public String path;
    }

    private int imageScheme;
    private List<PetalResource> liftResPaths = new ArrayList<>();
    private int maxCount;
    private int zoom;
    private String lottieJsonPath;
    private String imageAsset;

    public int getImageScheme() {
        return imageScheme;
    }

    public void setImageScheme(int imageScheme) {
        this.imageScheme = imageScheme;
    }

    public void setLiftResPaths(List<PetalResource> liftResPaths) {
        this.liftResPaths = liftResPaths;
    }

    /** @return the paths of the shower's pictures */
    public List<String> getLiftResIds() {
        List<String> paths = new ArrayList<>();
        for (PetalResource resource : liftResPaths) {
            paths.add(resource.path);
        }
        return paths;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public String getLottieJsonPath() {
        return lottieJsonPath;
    }

    public String getImageAsset() {
        return imageAsset;
    }
}
