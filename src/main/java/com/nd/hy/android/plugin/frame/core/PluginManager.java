package com.nd.hy.android.plugin.frame.core;

import android.content.Context;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The plugins of one plugin application, made from its configuration file in the assets: a
 * {@code <plugins>} root holding one {@code <plugin>} element per plugin (see {@link PluginEntry}),
 * in the order their views are stacked. A plugin whose class or indicator is not in the program is
 * skipped.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";

    private final PluginContext mPluginContext;
    private final List<Plugin> mPlugins = new ArrayList<>();

    public PluginManager(PluginContext pluginContext, String pluginPath) {
        mPluginContext = pluginContext;
        for (PluginEntry entry : readEntries(pluginContext.getContext(), pluginPath)) {
            try {
                Plugin plugin = (Plugin) Class.forName(entry.getClassName())
                        .getConstructor(PluginContext.class, PluginEntry.class)
                        .newInstance(pluginContext, entry);
                if (entry.getIndicator() != null) {
                    Class<?> indicatorClass;
                    try {
                        indicatorClass = Class.forName(entry.getIndicator());
                    } catch (ClassNotFoundException e) {
                        Log.w(TAG, "indicator not in the program: " + entry.getIndicator());
                        continue;
                    }
                    plugin.setIndicator((AbsIndicator) indicatorClass.newInstance());
                }
                mPlugins.add(plugin);
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "plugin not in the program: " + entry.getClassName());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("plugin " + entry.getId() + " can't be made", e);
            }
        }
    }

    static List<PluginEntry> readEntries(Context context, String pluginPath) {
        List<PluginEntry> entries = new ArrayList<>();
        try (InputStream in = context.getAssets().open(pluginPath)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    entries.add(new PluginEntry(parser.getAttributeValue(null, "id"),
                            parser.getAttributeValue(null, "class"),
                            parser.getAttributeValue(null, "layout"),
                            parser.getAttributeValue(null, "indicator"),
                            !"false".equals(parser.getAttributeValue(null, "visible")),
                            "true".equals(parser.getAttributeValue(null, "dialog"))));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("plugin configuration " + pluginPath + " can't be read", e);
        }
        return entries;
    }

    public List<Plugin> getPluginList() {
        return Collections.unmodifiableList(mPlugins);
    }

    public Plugin getPlugin(String id) {
        for (Plugin plugin : mPlugins) {
            if (id.equals(plugin.getId())) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Inflates the views of the plugins that go into this container (the dialog container or the
     * main one) and gives each to its plugin; {@link #start} binds them.
     */
    public void attach(ViewGroup container, boolean dialog) {
        for (Plugin plugin : mPlugins) {
            if (plugin.getPluginEntry().isDialog() == dialog) {
                int layoutId = layoutOf(plugin);
                if (layoutId != 0) {
                    View view = inflate(plugin, layoutId, container);
                    container.addView(view);
                    if (!plugin.getPluginEntry().isVisible()) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private int layoutOf(Plugin plugin) {
        return plugin.getIndicator() != null ? plugin.getIndicator().genLayoutId(plugin) : plugin.getLayoutId();
    }

    private View inflate(Plugin plugin, int layoutId, ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        String id = plugin.getId();
        Context context = container.getContext();
        int viewId = id == null ? 0 : context.getResources().getIdentifier(id.substring(id.indexOf('/') + 1), "id",
                context.getPackageName());
        if (viewId != 0) {
            view.setId(viewId);
        }
        view.setTag(layoutId);
        plugin.setView(view);
        return view;
    }

    /**
     * Once every view is in place: onAppStart (the plugins take the application's arguments),
     * onBindView, onCreated and onLoad, each for all plugins in turn.
     */
    public void start() {
        for (Plugin plugin : mPlugins) {
            plugin.onAppStart();
        }
        for (Plugin plugin : mPlugins) {
            if (plugin.getRootView() != null) {
                plugin.onBindView(plugin.getRootView());
            }
        }
        for (Plugin plugin : mPlugins) {
            plugin.onCreated();
        }
        for (Plugin plugin : mPlugins) {
            plugin.setActive(true);
            plugin.onLoad();
        }
    }

    public void resume() {
        for (Plugin plugin : mPlugins) {
            plugin.onResume();
        }
    }

    public void pause() {
        for (Plugin plugin : mPlugins) {
            plugin.onPause();
        }
    }

    /**
     * A plugin with an indicator gets the layout it asks for this mode (its view is replaced in
     * place and bound again when that layout differs) and the visibility; then every plugin hears
     * the mode.
     */
    public void changeMode(Mode mode) {
        for (Plugin plugin : mPlugins) {
            AbsIndicator indicator = plugin.getIndicator();
            View view = plugin.getRootView();
            if (indicator == null || view == null) {
                continue;
            }
            int layoutId = indicator.genLayoutId(plugin);
            if (layoutId != 0 && !Integer.valueOf(layoutId).equals(view.getTag())) {
                ViewGroup parent = (ViewGroup) view.getParent();
                int index = parent.indexOfChild(view);
                parent.removeViewAt(index);
                View replaced = inflate(plugin, layoutId, parent);
                plugin.onBindView(replaced);
                replaced.setVisibility(view.getVisibility());
                parent.addView(replaced, index);
            }
            indicator.updateVisibility(plugin);
        }
        for (Plugin plugin : mPlugins) {
            plugin.onModeChanged(mode);
        }
    }

    public void destroy() {
        for (Plugin plugin : mPlugins) {
            plugin.onBeforeAppDestroy();
        }
        for (Plugin plugin : mPlugins) {
            plugin.setActive(false);
            plugin.onUnLoad();
        }
        for (Plugin plugin : mPlugins) {
            plugin.onAppDestroy();
        }
        for (Plugin plugin : mPlugins) {
            plugin.onDestroy();
            plugin.setView(null);
        }
    }
}
