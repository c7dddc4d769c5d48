/*
 * Loads the plugin entries listed under the "im_sdk_plugin" meta-data key and initializes each
 * with the given context. It keeps them so that clear can later call clear on every one.
 */
package nd.sdp.android.im.plugin;

import android.content.Context;

import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.common.tools.MetaDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 插件管理器
 *
 */
public final class PluginManager implements Clearable {

    /**
     * 实例化完毕的插件实现列表
     */
    private List<IIMPluginEntry> plugins = new ArrayList<IIMPluginEntry>();

    /**
     * 初始化插件管理器
     */
    public void init(Context context) {
        try {
            Set<IIMPluginEntry> implList = MetaDataUtils.initFromMetaData("im_sdk_plugin", IIMPluginEntry.class);
            // An exception from one plugin's init stops the loop; entries already added stay
            // registered.
            for (IIMPluginEntry item : implList) {
                item.init(context);
                plugins.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clear() {
        try {
            // The list is kept after clearing, and a plugin that throws skips the ones after it.
            for (IIMPluginEntry item : plugins) {
                item.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
