package com.nd.hy.android.plugin.frame.core.model;

/**
 * One {@code <plugin>} of a plugin configuration file (assets/*.xml):
 * {@code id} ("@+id/name", also the id of the plugin's view), {@code class} (the plugin, with a
 * constructor (PluginContext, PluginEntry)), {@code layout} (optional "@layout/name": the plugin's
 * view), {@code indicator} (optional AbsIndicator class that picks the layout and the visibility by
 * mode), {@code visible} (shown at start, default true) and {@code dialog} (the view goes into the
 * dialog container, default false).
 */
public class PluginEntry {

    private final String mId;
    private final String mClassName;
    private final String mLayout;
    private final String mIndicator;
    private final boolean mVisible;
    private final boolean mDialog;

    public PluginEntry(String id, String className, String layout, String indicator, boolean visible,
            boolean dialog) {
        mId = id;
        mClassName = className;
        mLayout = layout;
        mIndicator = indicator;
        mVisible = visible;
        mDialog = dialog;
    }

    public String getId() {
        return mId;
    }

    public String getClassName() {
        return mClassName;
    }

    public String getLayout() {
        return mLayout;
    }

    public String getIndicator() {
        return mIndicator;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public boolean isDialog() {
        return mDialog;
    }
}
