package com.nd.android.socialshare.sdk.bean;

import android.util.SparseArray;

import com.nd.android.socialshare.sdk.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel's items, in the order they were added, and the platforms' sign-in handlers
 * by request code.
 */
public class SocializeConfig {
    private static final SocializeConfig sConfig = new SocializeConfig();

    private final List<SnsPlatform> mPlatforms = new ArrayList<>();
    private final SparseArray<UMSsoHandler> mSsoHandlers = new SparseArray<>();

    public static SocializeConfig getSocializeConfig() {
        return sConfig;
    }

    public List<SnsPlatform> getPlatforms() {
        return mPlatforms;
    }

    /** Adds the item, replacing one with the same key. */
    public void addCustomPlatform(SnsPlatform platform) {
        if (platform.mKeyword != null) {
            removePlatform(platform.mKeyword);
        }
        mPlatforms.add(platform);
    }

    public void removePlatform(String keyword) {
        for (int i = mPlatforms.size() - 1; i >= 0; i--) {
            if (keyword != null && keyword.equals(mPlatforms.get(i).mKeyword)) {
                mPlatforms.remove(i);
            }
        }
    }

    public void setSsoHandler(UMSsoHandler handler) {
        mSsoHandlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return mSsoHandlers.get(requestCode);
    }

    public void clear() {
        mPlatforms.clear();
        mSsoHandlers.clear();
    }
}
