package com.nd.android.sdp.im.boxparser.library;

/**
 * Builds a box's Config.
 */
public class ConfigBuilder {

    private ImageUrlGetter imageUrlGetter;
    private OnImageClick onImageClick;
    private OnSpanClick onSpanClick;
    private int defaultBgColor;
    private int defaultHrColor;
    private int defaultButtonColor;

    public ConfigBuilder setImageUrlGetter(ImageUrlGetter imageUrlGetter) {
        this.imageUrlGetter = imageUrlGetter;
        return this;
    }

    public ConfigBuilder setOnImageClick(OnImageClick onImageClick) {
        this.onImageClick = onImageClick;
        return this;
    }

    public ConfigBuilder setOnSpanClick(OnSpanClick onSpanClick) {
        this.onSpanClick = onSpanClick;
        return this;
    }

    public ConfigBuilder setDefaultBgColor(int defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
        return this;
    }

    public ConfigBuilder setDefaultHrColor(int defaultHrColor) {
        this.defaultHrColor = defaultHrColor;
        return this;
    }

    public ConfigBuilder setDefaultButtonColor(int defaultButtonColor) {
        this.defaultButtonColor = defaultButtonColor;
        return this;
    }

    public Config createConfig() {
        return new Config(imageUrlGetter, onImageClick, onSpanClick, defaultBgColor, defaultHrColor, defaultButtonColor);
    }
}
