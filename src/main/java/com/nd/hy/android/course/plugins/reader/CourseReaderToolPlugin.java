/*
 * Controls toolbar visibility in the reader: a single tap toggles it, and unless accessibility
 * settings are on, a handler hides it again after 4 seconds without toolbar activity. Visibility
 * is read from the plugin registered as "@+id/reader_ctrl_bar", and show or hide requests go
 * through NotificationService for this app id. Toolbar actions pause the timer when they start and
 * restart it when they end.
 */
package com.nd.hy.android.course.plugins.reader;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.nd.hy.android.course.utils.AccessibilityUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.core.ToolBar;
import com.nd.sdp.ele.android.reader.core.listener.OnGestureListener;
import com.nd.sdp.ele.android.reader.core.listener.OnToolBarListener;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.imapp.fix.Hack;

public class CourseReaderToolPlugin extends ReaderPlugin
        implements OnGestureListener, OnToolBarListener, ToolBar {
    private static final int AUTO_HIDE_DELAY = 4000;
    /**
     * Each message requests hiding the toolbar. It gives up when the plugin manager is gone, and
     * any exception from the notification call is swallowed.
     */
    private Handler mAutoHideHandler = new Handler() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                if (getPluginContext().getPluginManager() == null) {
                    return;
                }
                NotificationService.get(getAppId()).onToolBarStateChanged(false);
            } catch (Exception ex) {

            }
        }
    };

    public CourseReaderToolPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);

        // When accessibility settings are on, no auto-hide is scheduled at creation.
        if (AccessibilityUtil.isAccessibilitySettingsOn(getContext())) {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        } else {
            mAutoHideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY);
        }
    }

    @Override
    public boolean isToolBarVisible() {
        // A missing control bar plugin counts as hidden.
        ReaderPlugin videoPlugin = (ReaderPlugin) getPluginContext().getPluginManager().getPlugin("@+id/reader_ctrl_bar");
        return (videoPlugin != null) && videoPlugin.isVisible();
    }

    @Override
    public void onToolBarStateChanged(boolean show) {

    }

    @Override
    public void onToolBarActionStart() {
        // Removing the pending message keeps the toolbar from hiding in the middle of an action.
        mAutoHideHandler.removeMessages(0);
    }

    @Override
    public void onToolBarActionEnd() {
        if (!AccessibilityUtil.isAccessibilitySettingsOn(getContext())) {
            mAutoHideHandler.removeMessages(0);
            mAutoHideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY);
        }
    }

    @Override
    public void onGestureSingleTapUp(MotionEvent e) {
        if (AccessibilityUtil.isAccessibilitySettingsOn(getContext())) {
            // 在无障碍模式下，工具条显示时设置一直显示
        } else {
            // Only a tap that shows the toolbar restarts the 4-second timer; with accessibility
            // on, taps change nothing here.
            boolean show = !isToolBarVisible();
            NotificationService.get(getAppId()).onToolBarStateChanged(show);
            if (show) {
                mAutoHideHandler.removeMessages(0);
                mAutoHideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY);
            }
        }
    }
}
