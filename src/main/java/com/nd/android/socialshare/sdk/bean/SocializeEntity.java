package com.nd.android.socialshare.sdk.bean;

import com.nd.android.socialshare.sdk.media.BaseShareContent;

import java.util.EnumMap;
import java.util.Map;

/**
 * What is to be shared, one content per target.
 */
public class SocializeEntity {
    private final Map<SHARE_MEDIA, BaseShareContent> mContents = new EnumMap<>(SHARE_MEDIA.class);

    public void setShareContent(BaseShareContent content) {
        mContents.put(content.getTargetPlatform(), content);
    }

    public BaseShareContent getShareContent(SHARE_MEDIA media) {
        return mContents.get(media);
    }

    public void clear() {
        mContents.clear();
    }
}
