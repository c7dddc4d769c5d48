/*
 * Relays the host's foreground lifecycle callbacks (resume, pause and destroy) to the plugins
 * registered under one app id. A single instance is kept in a static field. newInstance replaces
 * it and get returns it. Each callback fetches the plugin list and casts every plugin to
 * VideoPlugin. Only plugins that also implement OnFrontChangeListener are notified. A plugin that
 * has a view gets the call posted to that view's queue; otherwise it is called directly on the
 * current thread. After stopNotificationService, all three callbacks do nothing.
 */
package com.nd.hy.android.lesson.core.views.common;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class FrontChangeService implements OnFrontChangeListener {
    /**
     * The current singleton. It stays null until newInstance has run, so get returns null before
     * then.
     */
    private static FrontChangeService sFrontChangeService;
    /**
     * The field is static, so every construction overwrites the app id used by all instances when
     * they look up plugins.
     */
    private static String mAppId;

    /**
     * A per-instance stop flag. Once it is set, nothing in this class clears it.
     */
    private boolean isStop = false;

    private FrontChangeService(String appId) {
        mAppId = appId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each call builds a fresh instance and replaces the stored one. The previous instance keeps
     * its own stop flag.
     */
    public static FrontChangeService newInstance(String appId) {
        sFrontChangeService = new FrontChangeService(appId);
        return sFrontChangeService;
    }

    public static FrontChangeService get() {
        return sFrontChangeService;
    }

    public void stopNotificationService() {
        isStop = true;
    }

    private boolean serviceIsStop() {
        return isStop;
    }

    /**
     * Returns null when no plugin application or plugin manager exists for the app id. Callers
     * treat null as "nothing to notify".
     */
    public List<Plugin> getPluginList() {
        PluginApplication pluginApplication = PluginServices.getInstance().getPluginApplication(mAppId);
        if (pluginApplication != null) {
            PluginManager pluginManager = pluginApplication.getPluginManager();
            if (pluginManager != null) {
                return pluginManager.getPluginList();
            }
        }
        return null;
    }

    /**
     * Does nothing when stopped or when no plugin list is available. Otherwise it notifies each
     * qualifying plugin in list order.
     */
    @Override
    public void onFrontResume() {
        if (!serviceIsStop()) {
            final List<Plugin> list = getPluginList();
            if (list != null) {
                Logger.debug(this, "onFrontResume");
                for (Plugin plugin : list) {
                    // Every entry in the list is expected to be a VideoPlugin, because the cast is
                    // unchecked.
                    final VideoPlugin videoPlugin = (VideoPlugin) plugin;
                    if (videoPlugin instanceof OnFrontChangeListener) {
                        if (videoPlugin.getView() != null) {
                            // Posting defers the call until the view's queue runs it, so the
                            // plugin receives resume on the thread that owns its view.
                            videoPlugin.getView().post(new Runnable() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void run() {
                                    ((OnFrontChangeListener) videoPlugin).onFrontResume();;
                                }
                            });
                        } else {
                            ((OnFrontChangeListener) videoPlugin).onFrontResume();;
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows the same path as onFrontResume, forwarding pause instead.
     */
    @Override
    public void onFrontPause() {
        if (!serviceIsStop()) {
            final List<Plugin> list = getPluginList();
            if (list != null) {
                Logger.debug(this, "onFrontPause");
                for (Plugin plugin : list) {
                    final VideoPlugin videoPlugin = (VideoPlugin) plugin;
                    if (videoPlugin instanceof OnFrontChangeListener) {
                        if (videoPlugin.getView() != null) {
                            videoPlugin.getView().post(new Runnable() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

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
    }

    /**
     * Follows the same path as onFrontResume, forwarding destroy instead.
     */
    @Override
    public void onFrontDestroy() {
        if (!serviceIsStop()) {
            final List<Plugin> list = getPluginList();
            if (list != null) {
                Logger.debug(this, "onFrontDestroy");
                for (Plugin plugin : list) {
                    final VideoPlugin videoPlugin = (VideoPlugin) plugin;
                    if (videoPlugin instanceof OnFrontChangeListener) {
                        if (videoPlugin.getView() != null) {
                            videoPlugin.getView().post(new Runnable() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void run() {
                                    ((OnFrontChangeListener) videoPlugin).onFrontDestroy();;
                                }
                            });
                        } else {
                            ((OnFrontChangeListener) videoPlugin).onFrontDestroy();;
                        }
                    }
                }

            }
        }
    }

}
