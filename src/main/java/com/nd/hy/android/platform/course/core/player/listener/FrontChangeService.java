/*
 * Relays app foreground, background and destroy events to the plugins of one plugin application,
 * found by app id through PluginServices. newInstance builds an instance, stores it as the shared
 * static instance, and overwrites the static app id; get returns the latest such instance. Each
 * callback fetches the plugin list fresh and casts every plugin to VideoPlugin. Plugins that also
 * implement OnFrontChangeListener then get the same call, posted to their view when they have one
 * and made directly otherwise. stopNotificationService turns forwarding off for good on that
 * instance.
 */
package com.nd.hy.android.platform.course.core.player.listener;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.log.Logger;

import java.util.List;

/**
 * 前后台切换通知服务，把通知转发给各插件
 */
public class FrontChangeService implements OnFrontChangeListener {

    /**
     * Static, so every instance looks plugins up under the id from the most recent newInstance
     * call.
     */
    private static String mAppId;

    private static FrontChangeService sFrontChangeService;

    private FrontChangeService(String appId) {
        mAppId = appId;
    }

    /**
     * Each call replaces the instance that get returns, so callers holding an older reference keep
     * a separate isStop flag.
     */
    public static FrontChangeService newInstance(String appId) {
        sFrontChangeService = new FrontChangeService(appId);
        return sFrontChangeService;
    }

    /**
     * Returns null until newInstance has been called.
     */
    public static FrontChangeService get() {
        return sFrontChangeService;
    }

    /**
     * Nothing in this class ever resets it, so once stopped, every callback returns immediately.
     */
    private boolean isStop = false;

    /**
     * 停止通知
     */
    public void stopNotificationService() {
        isStop = true;
    }

    private boolean serviceIsStop() {
        return isStop;
    }


    /**
     * 获取插件列表
     */
    public List<Plugin> getPluginList() {
        // Any missing link in the lookup chain yields null, and the callbacks then forward
        // nothing.
        PluginApplication pluginApplication = PluginServices.getInstance().getPluginApplication(mAppId);
        if (pluginApplication != null) {
            PluginManager pluginManager = pluginApplication.getPluginManager();
            if (pluginManager != null) {
                return pluginManager.getPluginList();
            }
        }

        return null;
    }

    @Override
    public void onFrontResume() {
        if (serviceIsStop()) {
            return;
        }
        final List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {
            Logger.debug(this, "onFrontResume");
            for (Plugin plugin : pluginList) {
                // Every plugin in the list must be a VideoPlugin, because any other type throws
                // ClassCastException here and ends the loop.
                final VideoPlugin videoPlugin = (VideoPlugin) plugin;
                if (videoPlugin instanceof OnFrontChangeListener) {
                    if (videoPlugin.getView() != null) {
                        // Posting queues the callback on the view's message queue, so it runs
                        // after this method returns. Plugins without a view are called at once on
                        // the caller's thread.
                        videoPlugin.getView().post(new Runnable() {
                            @Override
                            public void run() {
                                ((OnFrontChangeListener) videoPlugin).onFrontResume();
                            }
                        });
                    } else {
                        ((OnFrontChangeListener) videoPlugin).onFrontResume();
                    }
                }
            }
        }
    }

    @Override
    public void onFrontPause() {
        if (serviceIsStop()) {
            return;
        }
        final List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {
            // Same forwarding as onFrontResume, including the posted-versus-direct choice per
            // plugin.
            Logger.debug(this, "onFrontPause");
            for (Plugin plugin : pluginList) {
                final VideoPlugin videoPlugin = (VideoPlugin) plugin;
                if (videoPlugin instanceof OnFrontChangeListener) {
                    if (videoPlugin.getView() != null) {
                        videoPlugin.getView().post(new Runnable() {
                            @Override
                            public void run() {
                                ((OnFrontChangeListener) videoPlugin).onFrontPause();
                            }
                        });
                    } else {
                        ((OnFrontChangeListener) videoPlugin).onFrontPause();
                    }
                }
            }
        }
    }

    @Override
    public void onFrontDestroy() {
        if (serviceIsStop()) {
            return;
        }
        final List<Plugin> pluginList = getPluginList();
        if (pluginList != null) {
            // Same forwarding as onFrontResume. A stopped service also skips this final
            // notification.
            Logger.debug(this, "onFrontDestroy");
            for (Plugin plugin : pluginList) {
                final VideoPlugin videoPlugin = (VideoPlugin) plugin;
                if (videoPlugin instanceof OnFrontChangeListener) {
                    if (videoPlugin.getView() != null) {
                        videoPlugin.getView().post(new Runnable() {
                            @Override
                            public void run() {
                                ((OnFrontChangeListener) videoPlugin).onFrontDestroy();
                            }
                        });
                    } else {
                        ((OnFrontChangeListener) videoPlugin).onFrontDestroy();
                    }
                }
            }
        }
    }
}
