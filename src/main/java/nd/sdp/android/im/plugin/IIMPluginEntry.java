package nd.sdp.android.im.plugin;

import android.content.Context;

/**
 * A plug-in of the IM SDK, named in the manifest's meta-data "im_sdk_plugin": started with the
 * SDK and cleared at logout.
 */
public interface IIMPluginEntry {
    void init(Context context);

    void clear();
}
