package com.nd.sdp.android.common.search_widget.provider;

/**
 * A provider that may be switched off: an inactive one is not registered.
 */
public interface ISearchProviderSelector {
    boolean isActive();
}
