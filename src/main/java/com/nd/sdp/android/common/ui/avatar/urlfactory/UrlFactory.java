package com.nd.sdp.android.common.ui.avatar.urlfactory;

/**
 * Where an avatar of some kind (user, group, agent...) is: its address for an id at a size, and
 * the kind's id.
 */
public interface UrlFactory {
    String getUrl(String uid, int size);

    String getId();
}
