package com.nd.sdp.android.common.lazyloader.assets.property;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A properties file of the assets folder.
 */
public class AssetsProperties {

    private final Properties mProperties = new Properties();

    /**
     * Reads assets/path.
     *
     * @throws IOException when it cannot be read
     */
    public AssetsProperties(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        try {
            mProperties.load(in);
        } finally {
            in.close();
        }
    }

    public String getString(String key, String defValue) {
        return mProperties.getProperty(key, defValue);
    }
}
