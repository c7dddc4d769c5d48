package com.nd.sdp.ele.android.reader;

/**
 * How a reader is made: the plugin configuration file (in the assets) whose plugins it runs.
 */
public class ReaderConfiguration {

    private final String mPluginPath;

    private ReaderConfiguration(Builder builder) {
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

        public ReaderConfiguration build() {
            return new ReaderConfiguration(this);
        }
    }
}
