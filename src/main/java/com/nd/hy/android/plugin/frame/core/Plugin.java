package com.nd.hy.android.plugin.frame.core;

import android.content.Context;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * One plugin of a plugin application, made by the {@link PluginManager} from its configuration
 * entry. In order: {@link #onAppStart}, its view (when the entry names a layout) handed to
 * {@link #onBindView}, {@link #onCreated}, {@link #onLoad}; {@link #onResume} and
 * {@link #onPause} follow the host; at the end {@link #onBeforeAppDestroy}, {@link #onUnLoad},
 * {@link #onAppDestroy} and {@link #onDestroy}. {@link #onModeChanged} follows full-screen changes.
 */
public class Plugin {

    private final PluginContext mPluginContext;
    private final PluginEntry mPluginEntry;
    private View mView;
    private AbsIndicator mIndicator;
    private boolean mActive;

    public Plugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        mPluginContext = pluginContext;
        mPluginEntry = pluginEntry;
    }

    public PluginContext getPluginContext() {
        return mPluginContext;
    }

    public PluginEntry getPluginEntry() {
        return mPluginEntry;
    }

    public String getId() {
        return mPluginEntry.getId();
    }

    public String getAppId() {
        return mPluginContext.getAppId();
    }

    public Context getContext() {
        return mPluginContext.getContext();
    }

    public boolean isFullScreen() {
        return mPluginContext.isFullScreen();
    }

    public void setFullScreen(boolean fullScreen) {
        mPluginContext.get().setFullScreen(fullScreen);
    }

    public int getAppWidth() {
        return mPluginContext.getPluginApplication().getWidth();
    }

    public int getAppHeight() {
        return mPluginContext.getPluginApplication().getHeight();
    }

    public int[] getLocationOnScreen() {
        return mPluginContext.getPluginApplication().getLocationOnScreen();
    }

    /**
     * The layout of the entry ("@layout/name"), or 0 when it names none.
     */
    public int getLayoutId() {
        String layout = mPluginEntry.getLayout();
        if (layout == null || layout.isEmpty()) {
            return 0;
        }
        Context context = getContext();
        return context.getResources().getIdentifier(layout.substring(layout.indexOf('/') + 1), "layout",
                context.getPackageName());
    }

    public AbsIndicator getIndicator() {
        return mIndicator;
    }

    void setIndicator(AbsIndicator indicator) {
        mIndicator = indicator;
    }

    void setView(View view) {
        mView = view;
    }

    View getRootView() {
        return mView;
    }

    void setActive(boolean active) {
        mActive = active;
    }

    /**
     * Between {@link #onLoad} and {@link #onUnLoad}.
     */
    public boolean isActive() {
        return mActive;
    }

    public void show() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the plugin's view.
     */
    public void show(boolean show) {
        if (show) {
            show();
        } else {
            hide();
        }
    }

    public void hide() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return mView != null && mView.getVisibility() == View.VISIBLE;
    }

    public void onBindView(View view) {
    }

    public void onCreated() {
    }

    public void onAppStart() {
    }

    public void onLoad() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onModeChanged(Mode mode) {
    }

    public void onBackPressed() {
    }

    /**
     * Asked before the application stops; the answer is the plugin's own.
     */
    public boolean onBeforeAppDestroy() {
        return true;
    }

    public void onUnLoad() {
    }

    public void onAppDestroy() {
    }

    public void onDestroy() {
    }
}
