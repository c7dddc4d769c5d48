package com.nd.sdp.ele.android.video;

/**
 * How a player is made: the plugin configuration file (in the assets) whose plugins it runs.
 */
public class VideoConfiguration {

    private final String mPluginPath;

    private VideoConfiguration(Builder builder) {
        mPluginPath = builder.mPluginPath;
    }

    public String getPluginPath() {
        return mPluginPath;
    }

    public static class Builder {
        private String mPluginPath;

        public Builder setPluginPath(String pluginPath) {
            mPluginPath = pluginPath;
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration(this);
        }
    }
}
