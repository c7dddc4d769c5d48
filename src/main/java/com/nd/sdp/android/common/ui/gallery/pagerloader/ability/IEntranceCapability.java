package com.nd.sdp.android.common.ui.gallery.pagerloader.ability;

/**
 * A page that acts when the gallery opens on it.
 */
public interface IEntranceCapability {

    void onEnter();
}
