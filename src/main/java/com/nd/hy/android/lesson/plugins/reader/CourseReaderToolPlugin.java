/*
 * Auto-hides the reader tool bar. A single tap toggles the bar through NotificationService.
 * Showing the bar, creating the plugin or ending a tool bar action schedules a 4-second message
 * that tells NotificationService to hide it, and starting an action cancels that message. With
 * accessibility settings on, taps do nothing and none of these paths schedule a hide. Visibility
 * is read from the plugin registered as "@+id/reader_ctrl_bar".
 */
package com.nd.hy.android.lesson.plugins.reader;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.nd.hy.android.lesson.utils.AccessibilityUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.core.ToolBar;
import com.nd.sdp.ele.android.reader.core.listener.OnGestureListener;
import com.nd.sdp.ele.android.reader.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;

public class CourseReaderToolPlugin extends ReaderPlugin implements OnGestureListener, OnToolBarListener, ToolBar {

    /**
     * 4 seconds in milliseconds before the bar hides itself.
     */
    private static final int AUTO_HIDE_DELAY = 4000;

    private Handler mAutoHideHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The hide is sent only while the plugin manager still exists.
                if (getPluginContext().getPluginManager() != null) {
                    NotificationService.get(getAppId()).onToolBarStateChanged(false);
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onGestureSingleTapUp(MotionEvent event) {
        if (AccessibilityUtil.isAccessibilitySettingsOn(getContext())) {
            return;
        }
        boolean isVisible = isToolBarVisible();
        NotificationService.get(getAppId()).onToolBarStateChanged(!isVisible);
        // Only when the bar was hidden and is now shown does the timer restart; removing first
        // keeps a single pending hide.
        if (!isVisible) {
            mAutoHideHandler.removeMessages(0);
            mAutoHideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY);
        }
    }

    public CourseReaderToolPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        if (AccessibilityUtil.isAccessibilitySettingsOn(getContext())) {
            return;
        }
        mAutoHideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY);
    }

    @Override
    public boolean isToolBarVisible() {
        // Returns false when no plugin is registered under that id.
        ReaderPlugin videoPlugin = (ReaderPlugin) getPluginContext().getPluginManager()
                .getPlugin("@+id/reader_ctrl_bar");
        if (videoPlugin != null) {
            return videoPlugin.isVisible();
        }
        return false;
    }

    @Override
    public void onToolBarActionStart() {
        mAutoHideHandler.removeMessages(0);
    }

    @Override
    public void onToolBarStateChanged(boolean isVisible) {

    }

    @Override
    public void onToolBarActionEnd() {
        if (AccessibilityUtil.isAccessibilitySettingsOn(getContext())) {
            return;
        }
        // Restarts the full 4-second wait after each action instead of keeping the earlier
        // deadline.
        mAutoHideHandler.removeMessages(0);
        mAutoHideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY);
    }
}
